/*
 * Runs an interactive console walk-through of one ESTI client session as a single JUnit test, with
 * prompts written to standard error and replies read from standard input. testCreateSession builds
 * a PcsEstiClient, sets its auth keys and scopes, and creates the session, either anonymously or
 * from a SID obtained by dummySignin. It then hands the same client, in a fixed order, to the
 * session, profile, persistence and database helpers, and logs out last. The fields userReply,
 * login_email and login_pswd are shared by all helpers: each prompt overwrites userReply, and only
 * dummySignin fills the login fields, which later steps check to tell a signed-in run from an
 * anonymous one. Failures are logged rather than asserted.
 */
package com.selririx.scientific.pcs.esti;

import com.isinet.esti.xrpc.protocol.XRPCCallListener;
import com.selririx.scientific.datadomain.gbResultsAnalysis;
import com.selririx.scientific.datadomain.gbResultsAnalysisRow;
import com.selririx.scientific.pcs.esti.EstiEnumType.CitationTreeDirection;
import com.selririx.scientific.pcs.esti.EstiEnumType.DbSource;
import com.selririx.scientific.pcs.esti.EstiEnumType.ProdScope;
import com.selririx.scientific.pcs.esti.EstiEnumType.SessionStatus;
import com.selririx.scientific.pcs.esti.helper.DbAnalyzer;
import com.selririx.scientific.pcs.esti.helper.UserProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.AssertionFailedError;
import junit.framework.TestCase;

import org.apache.log4j.Logger;

// ESTI client internal test class 
public class PcsEstiClientTest extends TestCase {
	// ESTI connection settings; the system property esti.url points the tests at a service
	static String ESTIURL  = System.getProperty("esti.url", "http://127.0.0.1:18901/esti/xrpc");
	/**
	 * These three auth values are applied to the main client before its scopes and session are
	 * set; dummySignin repeats the same literals instead of reading these fields.
	 */
	static String AUTHKEY  = "TrustedIPAuth";
	static String AUTHIP   = "10.224.20.62";
	static String AUTHPROD = "Portal";
	static final Logger LOG = Logger.getLogger(PcsEstiClientTest.class.getName());
	
	/**
	 * login_email and login_pswd get no initial value here; testCreateSession sets them to empty
	 * before any helper reads their length.
	 */
	String userReply = "", login_email, login_pswd;
	/**
	 * Wraps standard input once so every prompt in this test reads from the same buffered stream.
	 * The end of the input reads as an empty reply.
	 */
	BufferedReader br = new BufferedReader(new InputStreamReader(System.in)) {
		public String readLine() throws IOException { String line = super.readLine(); return line == null ? "" : line; }
	};
	
	public PcsEstiClientTest() {
	}
	
	// test session :
	// 1.	Create() and forceCreate() -- Maybe cannot be tested for security function of ESTI servlet
	// 2.	setScope()
	// 3.	getSessData() with compound key.
	// 4.	Logout()
	// Test all API for ESTI service.
	public void testCreateSession() throws AssertionFailedError {
		// An empty sid selects the anonymous session path below; only a successful dummySignin
		// makes it non-empty.
		String sid = "";
		login_email = "";
		login_pswd  = "";
		
		System.err.print("\nThis test starts with creating new ESTI session and all following tests will use same session ID.\nPress <Enter> to begin...");

		try {
			userReply = br.readLine();
			// The prompt prints the default answer and a backspace so the cursor sits on it; an
			// empty reply is turned into "n" just below.
			System.err.print("\nAre you going to simulate sign-in processing? (Y/N) >> N\b");
			userReply = br.readLine();
			if (userReply.length() == 0 ) userReply = "n";
			if (userReply.toLowerCase().startsWith("y")) {
				// dummySignin returns an empty string if reading the credentials fails, so the
				// code then falls back to an anonymous session.
				sid = dummySignin(ESTIURL);
			}
			
			PcsEstiClient peClient = new PcsEstiClient(ESTIURL);
			peClient.setAuthTypeKey(AUTHKEY);
			peClient.setAuthIpKey(AUTHIP);
			peClient.setAuthProductKey(AUTHPROD);
			// Set all sub-scopes of EditinPermissions.
			peClient.setScope(ProdScope.AllProduct, "EditionPermissions");
			// Set limited sub-scopes of ProductProperties
			ProdScope prodScopes[] = { ProdScope.AllProduct };
			// The array overload takes a list of product scopes, while the call above passes a
			// single scope.
			peClient.setScope(prodScopes, "ProductProperties");
			// The anonymous path passes only the product key, while the sign-in path also passes
			// the SID from dummySignin; the trailing flag differs between the two calls.
			if (sid.length() == 0) {
				// log-out session will be created without dummy sign-in
				peClient.createEstiSession(peClient.getAuthProductKey(), true);
			} else {
				// session will be create after use dummy sign-in
				LOG.info("Using login SID " + sid + " to create ESTI session");
				peClient.createEstiSession(sid, peClient.getAuthProductKey(), false);
			}

			// The order matters: session checks run first on the fresh session, and the logout
			// call must come last because every step in between uses this session.
			testSessionManagement(peClient, false); // just create session only
			// The sign-in flag is logged before and after testUserProfile, whose getProfile calls
			// run in between.
			if (!peClient.getIsSignin()) LOG.warn("[WARN] You are not sign-in to ESTI yet!");
			testUserProfile(peClient);
			if (peClient.getIsSignin()) LOG.info("[INFO] You have signed-in to ESTI already!");
			testDataPersistence(peClient);
			testDatabaseGroup(peClient);
			testSessionManagement(peClient, true); // just logout session only

		} catch (IOException ioe) {
			LOG.error("[ERROR] " + ioe.toString());
		} catch (PcsEstiClientException ece) { 
			LOG.error("testCreateSession Error: "+ece.toString());
		}
		
    }
	
	/**
	 * With logout true, it ends the session and returns at once; otherwise it validates the new
	 * session and then lets the user read session values interactively.
	 */
	private void testSessionManagement(PcsEstiClient peClient, boolean logout) {

		// Logout -- Logout before get before getPWD()
		if (logout) {
			peClient.logout();
			// A password lookup after logout is tried only when dummySignin supplied an e-mail; on
			// failure, the buffer receives the error code and message instead.
			if (login_email.length() > 0) {
				StringBuffer sbPwd = new StringBuffer();
				if (!peClient.getPassword(login_email, sbPwd))
					sbPwd.append(peClient.getErrCode()+": "+peClient.getErrMsg());
				LOG.debug("ESTI logout!  Get password:\n"+sbPwd.toString());
			}
			LOG.debug("ESTI logout!  Returned value from ESTI client:["+peClient.getSessData(true)+"]");
			return;
			
		}
		
		LOG.info("SID Created:"+peClient.getSid());
		// CheckStatus()
		String cstatus = "";
		// Both status checks must pass; the first failure logs the client's error message and
		// skips the key-reading loop.
		if (!peClient.checkStatus(SessionStatus.ValidId) ) {
			cstatus = peClient.getErrMsg();
			LOG.error("verifyCreate.checkStatus(ValidId) [ERROR]: "+cstatus);
			return;
		}
		if (!peClient.checkStatus(SessionStatus.Expired) ) {
			cstatus = peClient.getErrMsg();
			LOG.error("verifyCreate.checkStatus(Expired) [ERROR]: "+cstatus);
			return;
		}
		
		// The loop repeats until an empty reply. Any read or client error also sets the reply to
		// empty, which ends the loop instead of repeating the failing key.
		do {
			System.err.println("\nEnter compound key expression to read ESTI session data.  An example:");
			System.err.print("\"Products.BIOSIS.EditionPermissions.PREVIEWS.StartYear\".  Your input (Enter nothing to exit) >> ");
			try {
				userReply = br.readLine();
				if (userReply.length() > 0) {
					String ckResult = peClient.getSessData(userReply);
					LOG.info(userReply+"="+ckResult);
				}
			} catch (IOException ioe) {
				LOG.error("[ERROR] " + ioe.toString());
				userReply = "";
			} catch (PcsEstiClientException ece) {
				LOG.error("testCreateSession [ERROR]: "+ece.toString());
				userReply = "";
			}
		} while (userReply.length() > 0);
	}
	
	// All set for Personalization.MyProfile
	private void testUserProfile(PcsEstiClient peClient) {
		UserProfile prof = null;
		System.err.print("\nDo you want to test [Personalization.Profile] related functions?  (Y/N) >> N\b");
		try {
			// Only a reply starting with N skips this test, and an empty reply becomes "NO"; any
			// other text, such as "maybe", goes on with the test.
			userReply = br.readLine().toUpperCase();
			if (userReply.length() == 0 ) userReply = "NO";
		} catch (IOException ioe) {
			LOG.error("[ERROR] " + ioe.toString()); return;
		}
		if (userReply.startsWith("N") ) return;
		try {
			// test newUserProfile()
			if ( login_email.length() == 0 ) {
				// Without a sign-in, a fixed test account is created; with one, the credentials
				// entered in dummySignin are used.
				prof = new UserProfile("tester@testuser.example", "tester!pass1", "Pat", "Doe", "Q");
			} else {
				prof = new UserProfile(login_email, login_pswd, "Pat", "Doe", "Q");
			}
			prof.setRoleOther("DEV");
			prof.setSubjectOther("IT Industry");
			prof.setBibOther("AJAX and JSF");
			// A failed profile creation is only a warning, and the test goes on to fetch the
			// password for the same e-mail.
			if (!peClient.newUserProfile(prof.getUserProfile())) {
				String newErr = peClient.getErrMsg();
				LOG.warn("testUserProfile.newUserProfile [WARN]: "+newErr);
			}

			// test getPassword(String email, StringBuffer pwdBuff)
			StringBuffer pwd = new StringBuffer();
			// The password the server returns replaces the one in prof, so the getProfile call
			// that follows uses the server's value.
			if (!peClient.getPassword(prof.getEmail(), pwd)) {
				LOG.error("testUserProfile.getPassword [ERROR]: "+peClient.getErrMsg());
				return;
			}
			LOG.info("testUserProfile.getPassword: "+pwd.toString());
			prof.setPassword(pwd.toString());
			
			// test getProfile(String email, String password)
			prof = peClient.getProfile(prof.getEmail(), prof.getPassword());
		} catch(PcsEstiClientException ece) {
			LOG.error("testUserProfile.getProfile [ERROR]: "+ece.toString());
			return;
		}
		// prof now holds the profile returned by getProfile, not the one built above.
		LOG.info("testUserProfile.getProfile:\n"+prof.toString());

		testUserPreference(peClient, prof);
		
		// For a signed-in account, the change and delete steps are skipped, so that account is
		// left unmodified.
		if (login_email.length() > 0 ) return;
		try {
			// test modUserProfile()
			prof.setPassword("tester[pass2");
			prof.setBibOther(".NET C#");
			// The profile is sent with a changed password, and the read-back below uses that new
			// password.
			if (!peClient.modUserProfile(prof.toArray())) {
				String newErr = peClient.getErrMsg();
				LOG.error("testUserProfile.modUserProfile [ERROR]: "+newErr);
				return;
			}
			// get newly modified profile
			UserProfile newP = peClient.getProfile(prof.getEmail(), prof.getPassword());
			LOG.info("testUserProfile.getProfile after testUserProfile.modUserProfile:\n"+newP.toString());
			
			// test delUserProfile();
			if (!peClient.delUserProfile()) {
				String newErr = peClient.getErrMsg();
				LOG.error("testUserProfile.delUserProfile [ERROR]: "+newErr);
				return;
			}
			LOG.info("testUserProfile.delUserProfile Successfully.");
		} catch (PcsEstiClientException ece) {
			LOG.error("testUserProfile.setPassword [ERROR]: "+ece.toString());
			return;
		}
		
	}
	
	/**
	 * Sends new preferences only after showing the current ones; prof collects the name/value
	 * pairs typed by the user.
	 */
	private void testUserPreference(PcsEstiClient peClient, UserProfile prof) {
		System.err.print("\nDo you want to test [Personalization.Preference] related functions?  (Y/N) >> N\b");
		try {
			userReply = br.readLine().toUpperCase();
			if (userReply.length() == 0 ) userReply = "NO";
		} catch (IOException ioe) {
			LOG.error("[ERROR] " + ioe.toString()); return;
		}
		if (userReply.startsWith("N") ) return;
		try {
			// Refresh just like getProfile() did.
			peClient.getProfile(prof.getEmail(), prof.getPassword());
			// Get current preferences
			HashMap<String, String> prefs = peClient.getPreference(new String[] {"StartPage", "RecordsPerSummary"});
			// get returns null when the server map has no StartPage entry.
			String myStartPage = prefs.get("StartPage");
			LOG.info("Current user preferences:"+prefs.toString()+", StartPage="+myStartPage);
		} catch (PcsEstiClientException ece) {
			LOG.error("testUserProfile.setPassword [ERROR]: "+ece.toString());
			return;
		}
		
		// Set new preference
		String prompt[] = { "preference name", "preference value" }
		, prefKey = ""
		;
		// loop set to true means "stop". Each pass of the for loop asks for a name and then a
		// value, and continue moves from the name to the value prompt. For example, "StartPage",
		// "Search", and then an empty name stores one pair and exits. An empty reply at either
		// prompt ends both loops, and a name without a value is not stored.
		boolean loop;
		do {
			loop = false;
			
			for (int i=0; !loop && i < prompt.length; i++) {
				System.err.print("\nEnter "+ prompt[i] + (i == 0 ? " (Enter nothing to exit) >> " : " >> "));
				try {
					userReply = br.readLine();
					if (userReply.length() > 0) {
						if (i == 0) { prefKey = userReply; continue; }
						prof.setUserPref(prefKey, userReply);
						prefKey = ""; // reinitialize for next key
					} else { loop = true; }
				} catch (IOException ioe) {
					LOG.error("[ERROR] " + ioe.toString());
					return;
				}
			}
		} while (!loop);
			
		// setPreference is called only when at least one pair was entered.
		if (prof.hasPreference()) {
			// send profile to server
			if (!peClient.setPreference(prof.getUserPref())) {
				String newErr = peClient.getErrMsg();
				LOG.error("testUserPreference.setPreference [ERROR]: "+newErr);
				return;
			}
			LOG.info("User has "+prof.getUserPref(prof.countPreference())+" preferences");
		} else
			LOG.warn("testUserPreference.setPreference [WARN]: No preference been set.");
		
	}
	
	// testing Data "Persistence"
	private void testDataPersistence(PcsEstiClient peClient) {
		System.err.print("\nDo you want to test [Data Persistence] related functions?  (Y/N) >> N\b");
		try {
			userReply = br.readLine().toUpperCase();
			if (userReply.length() == 0 ) userReply = "NO";
		} catch (IOException ioe) {
			LOG.error("[ERROR] " + ioe.toString()); return;
		}
		// As elsewhere, only a reply starting with N skips; an empty reply counts as N.
		if (userReply.startsWith("N") ) return;
		try {
			System.err.print("Enter data persistence ID >> ");
			String persistID = br.readLine();
			System.err.print("Enter data persistence data >> ");
			String dpData = br.readLine();
			// No test for loginRequired!
			peClient.setPersistence(persistID, dpData, false);
			// Reading back with the same ID and flag lets the log show whether the stored data
			// came back unchanged.
			String dpReturn = peClient.getPersistence(persistID, false);
			LOG.info("testDataPersistence.getPersistence("+persistID+"): "+dpReturn);
		} catch (IOException ioe) {
			LOG.error("[ERROR] " + ioe.toString());
			return;
		} catch (PcsEstiClientException ece) {
			LOG.error("testDataPersistence.setPersistence [ERROR]: "+ece.toString());
			return;
		}
	}
	
	/**
	 * Unlike the other Y/N prompts, each part here runs only when the reply starts with Y. A read
	 * error on the first prompt returns before the second prompt is shown.
	 */
	private void testDatabaseGroup(PcsEstiClient peClient) {
		System.err.print("\nTest [Database.analyze] API? (Y/N) >> N\b");
		try {
			userReply = br.readLine().toUpperCase();
			if (userReply.length() == 0 ) userReply = "NO";
			if (userReply.startsWith("Y") ) testAnalyze(peClient);
		} catch (IOException ioe) {
			LOG.error("[ERROR] " + ioe.toString());
			return;
		}
		
		System.err.print("\nTest [Database.searchDB] API? (Y/N) >> N\b");
		try {
			userReply = br.readLine().toUpperCase();
			if (userReply.length() == 0 ) userReply = "NO";
			if (userReply.startsWith("Y") ) testSearchDB(peClient);
		} catch (IOException ioe) {
			LOG.error("[ERROR] " + ioe.toString());
			return;
		}
	}
	
	private void testAnalyze(PcsEstiClient peClient) {
		// test analyze()
		DbAnalyzer dba = new DbAnalyzer();
		StringBuilder sbFields = new StringBuilder();
		try {
			// The two backspaces put the cursor on the printed default, and an empty reply becomes
			// GB.
			System.err.print("Enter target analyzing database >> GB\b\b");
			userReply = br.readLine().toUpperCase();
			if (userReply.length() == 0) userReply = "GB";
			
			// GB fields are joined with commas and then split again, so "AU" and "PY" become
			// {"AU","PY"}, and a line like "AU,TI" also yields two fields. With no fields entered,
			// "".split(",") gives one empty string.
			if (DbSource.GB.toString().equals(userReply)) {
				System.err.print("Enter ResultSetID of Database.searchDB >> ");
				dba.setResultSetId(br.readLine());
				String f4Analyze = "";
				do {
					System.err.print("Enter analyze fields (Enter nothing to finish) >> ");
					f4Analyze = br.readLine();
					if (f4Analyze.length() > 0) {
						if (sbFields.length() > 0) sbFields.append(",");
						sbFields.append(f4Analyze);
					}
				} while (f4Analyze.length() > 0);
				dba.setDbFields(sbFields.toString().split(","));
			} else if (DbSource.FAST.toString().equals(userReply)) {
				dba.setResource(DbSource.FAST);
				System.err.print("Enter QueryID of SearchEngine.runQuery >> ");
				dba.setQueryId(br.readLine());
				System.err.print("Enter Name of SearchEngine.runQuery >> ");
				dba.setName(br.readLine());
			} else {
				LOG.error("[ERROR] entered database '" + userReply + "' is not valid");
				return;
			}
			// The results are read back from dba afterward, as a bean for GB and as a collection
			// otherwise.
			peClient.dbAnalyze(dba);
			if (dba.getResource() == DbSource.GB)
				examAnalyzeInBean(dba);
			else
				examAnalyzeInColl(dba);
		} catch (IOException ioe) {
			LOG.error("[ERROR] " + ioe.toString());
			return;
		} catch (PcsEstiClientException ece) {
			LOG.error("testAnalyze.dbAnalyze [ERROR]: "+ece.toString());
			return;
		}		
	}
	
	/**
	 * Here userReply is a local variable that hides the field; it stays "NO" unless the direction
	 * includes backward references.
	 */
	private void testSearchDB(PcsEstiClient peClient ) {
		String 	dirReply,
				genX = "1", userReply = "NO", recid;
		CitationTreeDirection direction = CitationTreeDirection.forbackward;

		recid = prompting("Enter recid for Citation Tree test (Enter nothing to exit) >> ");
		if (recid.length() == 0 ) return;

		
		dirReply = prompting("Enter direction for Citation References [F]orward, [B]ackword, [2] directions >> 2\b");
		if (dirReply.length() > 0) {
			// Only the first character counts, case-insensitively: F means forward, B means
			// backward, and anything else means both. An empty reply keeps both.
			if (dirReply.substring(0,1).toUpperCase().equals("F") )
				direction = CitationTreeDirection.forward;
			else if (dirReply.substring(0,1).toUpperCase().equals("B") )
				direction = CitationTreeDirection.backward;
			else
				direction = CitationTreeDirection.forbackward;
		}
		
		genX = prompting("Enter generation for Citation References (1-3) >> 1\b"
				, "1");
		
		if (direction.equals(CitationTreeDirection.forbackward)
			|| direction.equals(CitationTreeDirection.backward)
		) {
			// With both flags true, the reply is uppercased and an empty reply becomes "NO", so
			// the first argument in the loop below is false.
			userReply = prompting("Using multiple retrieveByID('record') API calls to backward references (Y/N) >> N\b"
				, true, true);
		}
		
		// A non-numeric reply throws NumberFormatException, which is not caught here. The stated
		// 1-3 range is not enforced: "2" gives two calls, and 0 or a negative number makes none.
		int generation = Integer.parseInt(genX);
		// callback is never assigned, so the ctSet dump below runs after every call.
		XRPCCallListener callback = null;
		
		HashMap<String,String> ctSet = new HashMap<String,String>();
		ArrayList<HashMap<String,String>> forCitRefs = new ArrayList<HashMap<String,String>>(), 
			backCitRefs = new ArrayList<HashMap<String,String>>();
		int iForward = 0, iBackword = 0;
		try {
			// one retrieval per requested generation
			for (int i = 0; i < generation; i++) {
				// Every iteration passes the same record ID, direction, lists and map; the sizes
				// logged afterward are those of the shared lists.
				peClient.citationReferences(userReply.startsWith("Y"), "WOS", recid, null,
					direction, forCitRefs, backCitRefs, callback, ctSet);
				iForward = forCitRefs == null ? 0 : forCitRefs.size();
				iBackword = backCitRefs == null ? 0 : backCitRefs.size(); 
				LOG.debug("Total "+iForward+" forward references and "+iBackword+" backward references returned.");
				if (callback == null) {
					LOG.debug("\n\nMain:["+ctSet.get("main")+"]");
					LOG.debug("\n\nForward:["+ctSet.get("forward")+"]");
					LOG.debug("\n\nBackward:["+ctSet.get("backward")+"]");
				}
			}
		} catch (PcsEstiClientException ece) {
			LOG.error("testSearchDB [ERROR]: "+ece.toString());
			return;
		}
		
	}
	
	/**
	 * Logs the GB bean result: the table name and all-values field, then one line per row with its
	 * count.
	 */
	private void examAnalyzeInBean(DbAnalyzer dba) {
		gbResultsAnalysis ra = dba.getBeanResult();
		LOG.info("RA table name="+ra.getTable$name()+" allvalues="+ra.getTable$allvalues());
		for (gbResultsAnalysisRow row : ra.getRows()) {
			LOG.info("    RA table.row count="+row.getRow$count()+" row="+row.getRow());
		}
	}
	
	private void examAnalyzeInColl(DbAnalyzer dba) {
		LOG.info("Print RA data in collection:");
		for (Object ra : dba.getCollResult()) {
			LOG.info(ra.toString());
		}
	}

	/**
	 * Builds a separate client with the same auth literals but only the current and parent product
	 * scopes for ProductProperties. It opens an anonymous session, then calls getProfile with the
	 * credentials typed by the user and returns that client's SID for the main client to reuse. It
	 * also stores the credentials in the shared login fields. The password is read as plain
	 * console input.
	 */
	private String dummySignin(String url) throws PcsEstiClientException {
		LOG.info("dummySignin("+url+")");
		PcsEstiClient peClient = new PcsEstiClient(url);
		peClient.setAuthTypeKey("TrustedIPAuth");
		peClient.setAuthProductKey("Portal");
		peClient.setAuthIpKey("10.224.20.62");
		// Set EditionPermissions all
		peClient.setScope(ProdScope.AllProduct, "EditionPermissions");
		// Set limited PP scopes to save texts
		ProdScope[] scopes = { ProdScope.CurrentProduct, ProdScope.ParentProduct };
		peClient.setScope(scopes, "ProductProperties");
		// create anonymous
		peClient.createEstiSession(peClient.getAuthProductKey(), true);
		try {
			System.err.print("\nEnter sign-in e-mail address >> ");
			login_email = br.readLine();
			System.err.print("\nEnter password >> ");
			login_pswd  = br.readLine();
		} catch (IOException ioe) {
			LOG.error("[ERROR] " + ioe.toString());
			return "";
		}
		
		peClient.getProfile(login_email, login_pswd);
		LOG.info("Simulated login process("+login_email+", ****):"+peClient.getSid());
		return peClient.getSid();
	}
	
	/**
	 * Plain prompt: returns the reply exactly as typed.
	 */
	private String prompting(String prompt) { return prompting(prompt, false, false); }
	/**
	 * With toUpper set, the reply is uppercased and an empty reply becomes "NO" if collapseIn is
	 * true, or "YES" if it is false. A read error is logged and returns an empty string.
	 */
	private String prompting(String prompt, boolean toUpper, boolean collapseIn) {
		System.err.print(prompt);
		String result = "";
		try {
			result = br.readLine();
			if (toUpper) {
				result = result.toUpperCase();
				if (result.length() == 0 ) result = collapseIn ? "NO" : "YES";
			}
		} catch (IOException ioe) {
			LOG.error("[ERROR] " + ioe.toString());
		}
		return result;
	}
	/**
	 * An empty reply returns defVal, but a read error returns an empty string rather than defVal.
	 */
	private String prompting(String prompt, String defVal) {
		System.err.print(prompt);
		String result = "";
		try {
			result = br.readLine();
			if ( result.length() == 0 ) result = defVal;
		} catch (IOException ioe) {
			LOG.error("[ERROR] " + ioe.toString());
		}
		return result;
	}
	
	

}
