/*
 * Runs PcsEstiClient against a local XRPC service that serves the files in stubs/data. It covers
 * sessions and scopes, status and logout, user profiles, preferences, stored data, database
 * analysis, citation references, usage reports, and the two ways a call hands back its return
 * value. Each test builds its own client through open, which sets trusted-IP authentication keys
 * and two scopes before creating the session; signedIn also creates a fresh profile and signs it
 * in. The URL is static, so setUp starts the service only once per class.
 */
package com.selririx.scientific.pcs.esti;

import com.isinet.esti.xrpc.protocol.XRPCCall;
import com.selririx.scientific.datadomain.gbResultsAnalysis;
import com.selririx.scientific.pcs.esti.EstiEnumType.CitationTreeDirection;
import com.selririx.scientific.pcs.esti.EstiEnumType.DbSource;
import com.selririx.scientific.pcs.esti.EstiEnumType.ProdScope;
import com.selririx.scientific.pcs.esti.EstiEnumType.SessionStatus;
import com.selririx.scientific.pcs.esti.helper.CallbackHandler;
import com.selririx.scientific.pcs.esti.helper.DbAnalyzer;
import com.selririx.scientific.pcs.esti.helper.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import junit.framework.TestCase;
import standin.EstiStandInService;

/**
 * PcsEstiClient joined as PcsEstiClientTest joins it, against the stand-in service on a loopback
 * port.
 */
public class PcsEstiClientServiceTest extends TestCase {
	private static String url;

	protected void setUp() throws Exception {
		if (url == null)
			url = "http://127.0.0.1:" + new EstiStandInService(new File("stubs/data")).start(0).getAddress().getPort() + "/esti/xrpc";
	}

	private PcsEstiClient open() throws PcsEstiClientException {
		PcsEstiClient client = new PcsEstiClient(url);
		client.setAuthTypeKey("TrustedIPAuth");
		client.setAuthIpKey("10.224.20.62");
		client.setAuthProductKey("Portal");
		client.setScope(ProdScope.AllProduct, "EditionPermissions");
		client.setScope(new ProdScope[] { ProdScope.CurrentProduct, ProdScope.ParentProduct }, "ProductProperties");
		client.createEstiSession(client.getAuthProductKey(), true);
		return client;
	}

	private PcsEstiClient signedIn(String email, String password) throws PcsEstiClientException {
		PcsEstiClient client = open();
		assertTrue(client.newUserProfile(new UserProfile(email, password, "Pat", "Doe", "Q").getUserProfile()));
		assertNotNull(client.getProfile(email, password));
		return client;
	}

	/**
	 * Sends a raw DatabaseSearch call for records linked to recid through the cedge query and
	 * returns the ResultSetID from the returned map.
	 */
	private String citingResultSet(PcsEstiClient client, String recid) {
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("DatabaseID", "WOS");
		request.put("QueryString", "<query><cedge>" + recid + "</cedge></query>");
		XRPCCall call = PcsAPI.databaseSearchDb(request, null);
		assertTrue(client.getClient().invoke(call));
		return (String) ((HashMap) call.getReturnValue()).get("ResultSetID");
	}

	public void testSessionWithScopesAndData() throws Exception {
		PcsEstiClient client = open();
		assertNotNull(client.getSid());
		// Session data keys are dotted paths of product, group and key.
		assertEquals("1969", client.getSessData("Products.BIOSIS.EditionPermissions.PREVIEWS.StartYear"));
		assertEquals("Research Portal", client.getSessData("Products.Portal.ProductProperties.Name"));
		// The flag changes how keys are written in the dump, from "StartYear=1969" to
		// "Key(StartYear)=1969".
		assertTrue(client.getSessData(false).contains("StartYear=1969"));
		assertTrue(client.getSessData(true).contains("Key(StartYear)=1969"));
		try {
			client.getSessData("Products.BIOSIS.NoSuchGroup");
			fail("a key missing from the session data is refused");
		} catch (PcsEstiClientException expected) {
			assertTrue(expected.toString().contains("Incorrect key value specified: NoSuchGroup"));
		}
		// The listbox controls appear under BasicProperties with the default value.
		client.setListboxCtrls("Gene,Chemical");
		client.setDefaultListboxValue("0");
		assertEquals("0", client.getSessData("BasicProperties.Gene"));

		// an existing session, attached for another product with the default scope (that product only)
		PcsEstiClient attached = new PcsEstiClient(url);
		// Attaches to the first client's session by its SID for WOS; with no explicit scope only
		// WOS data is reachable, so asking for BIOSIS is refused.
		attached.createEstiSession(client.getSid(), "WOS", true);
		assertEquals("WOS", attached.getSessData("BasicProperties.Product"));
		assertEquals("Citation Index", attached.getSessData("Products.WOS.ProductProperties.Name"));
		try {
			attached.getSessData("Products.BIOSIS");
			fail("another product is outside the default scope");
		} catch (PcsEstiClientException expected) {
		}
		try {
			attached.setScope(ProdScope.AllProduct, "NoSuchGroup");
			fail("an unknown group name is refused");
		} catch (PcsEstiClientException expected) {
		}
	}

	public void testSessionRefused() throws Exception {
		PcsEstiClient client = new PcsEstiClient(url);
		client.setAuthTypeKey("TrustedIPAuth");
		client.setAuthProductKey("Portal");
		try {
			client.createEstiSession("Portal", true);
			fail("a login without IP is refused");
		} catch (PcsEstiClientException expected) {
			// The refusal text carries "#3".
			assertTrue(expected.toString().contains("#3"));
		}
		try {
			new PcsEstiClient().createEstiSession("Portal", false);
			fail("no login parameters");
		} catch (PcsEstiClientException expected) {
			assertTrue(expected.toString().contains("Incomplete input parameters"));
		}
	}

	public void testStatusAndLogout() throws Exception {
		PcsEstiClient client = signedIn("status@user.example", "status!pass");
		// On a live session checkStatus returns true for both ValidId and Expired.
		assertTrue(client.checkStatus(SessionStatus.ValidId));
		assertTrue(client.checkStatus(SessionStatus.Expired));
		client.logout();
		assertFalse(client.getIsSignin());
		// After logout the client is signed out, its session dump is empty, and the ValidId check
		// fails with error code ESTI-1002.
		assertEquals("", client.getSessData(true));
		assertFalse(client.checkStatus(SessionStatus.ValidId));
		assertEquals("ESTI-1002", client.getErrCode());

		// The same client can create a new session after logout.
		client.createEstiSession("Portal", true);
		assertTrue("a new session after logout", client.checkStatus(SessionStatus.ValidId));
	}

	public void testUserProfileFromCreateToDelete() throws Exception {
		PcsEstiClient client = open();
		UserProfile prof = new UserProfile("life@cycle.example", "first!pass", "Pat", "Doe", "Q");
		prof.setBibOther("AJAX and JSF");
		assertTrue(client.newUserProfile(prof.getUserProfile()));
		// A second profile with the same e-mail returns false rather than throwing.
		assertFalse("an e-mail is taken once", client.newUserProfile(prof.getUserProfile()));

		StringBuffer pwd = new StringBuffer();
		// getPassword writes the stored password into the buffer.
		assertTrue(client.getPassword(prof.getEmail(), pwd));
		assertEquals("first!pass", pwd.toString());
		// A wrong password gives null and leaves the client signed out; the right one signs it in.
		assertNull("wrong password", client.getProfile(prof.getEmail(), "wrong"));
		assertFalse(client.getIsSignin());
		UserProfile loaded = client.getProfile(prof.getEmail(), pwd.toString());
		assertTrue(client.getIsSignin());
		assertEquals("Pat", loaded.getFirstName());
		assertEquals("AJAX and JSF", loaded.getBibOther());

		loaded.setPassword("second!pass");
		loaded.setBibOther(".NET C#");
		// The modified profile goes back as an array, and the new password works on the next
		// getProfile.
		assertTrue(client.modUserProfile(loaded.toArray()));
		assertEquals(".NET C#", client.getProfile(prof.getEmail(), "second!pass").getBibOther());

		// Deletes the signed-in profile; afterwards its password cannot be fetched, and a second
		// delete returns false.
		assertTrue(client.delUserProfile());
		assertFalse(client.getPassword(prof.getEmail(), new StringBuffer()));
		assertFalse("no profile is signed in any more", client.delUserProfile());
	}

	public void testPreferences() throws Exception {
		PcsEstiClient anonymous = open();
		// Without a signed-in profile setPreference returns false.
		assertFalse("preferences need a signed-in profile", anonymous.setPreference("StartPage", "Summary"));

		PcsEstiClient client = signedIn("prefs@user.example", "pref!pass");
		assertTrue(client.setPreference("StartPage", "Summary"));
		HashMap<String, String> more = new HashMap<String, String>();
		more.put("RecordsPerSummary", "25");
		assertTrue(client.setPreference(more));

		// Read back through a fresh session with the profile's credentials; the unset name is left
		// out, so two entries return.
		HashMap prefs = open().getPreference(new String[] { "StartPage", "RecordsPerSummary", "Unset" }, "prefs@user.example", "pref!pass");
		assertEquals(2, prefs.size());
		assertEquals("Summary", prefs.get("StartPage"));
		assertEquals("25", prefs.get("RecordsPerSummary"));
	}

	public void testStoredData() throws Exception {
		PcsEstiClient client = open();
		// The flag keeps two separate stores under the same ID, so deleting the small entry leaves
		// the large one.
		client.setPersistence("doc", "small text", false);
		client.setPersistence("doc", "large text", true);
		assertEquals("small text", client.getPersistence("doc", false));
		assertEquals("large text", client.getPersistence("doc", true));
		client.delPersistence("doc", false);
		try {
			client.getPersistence("doc", false);
			fail("deleted data is gone");
		} catch (PcsEstiClientException expected) {
		}
		assertEquals("large text", client.getPersistence("doc", true));
		try {
			client.setPersistence("", "text", false);
			fail("an empty ID is refused");
		} catch (PcsEstiClientException expected) {
			// The empty ID also sets error code PEC-0003 on the client.
			assertEquals("PEC-0003", client.getErrCode());
		}
	}

	public void testDbAnalyzeGbAndFast() throws Exception {
		PcsEstiClient client = open();
		String resultSet = citingResultSet(client, "1001");

		DbAnalyzer gb = new DbAnalyzer();
		gb.setResultSetId(resultSet);
		// Analysis of the keyword field with threshold 2, read back as a bean table with its rows.
		gb.setThreshold("2");
		gb.setDbFields(new String[] { "keyword" });
		client.dbAnalyze(gb);
		gbResultsAnalysis table = gb.getBeanResult();
		assertEquals("keyword", table.getTable$name());
		assertEquals("6", table.getTable$allvalues());
		assertEquals(3, table.getRows().size());
		assertEquals("NITRIDE", table.getRows().get(0).getRow());
		assertEquals("2", table.getRows().get(0).getRow$count());

		DbAnalyzer fast = new DbAnalyzer();
		// The FAST resource takes a query ID and a field name and returns a list of maps with
		// Value and Count.
		fast.setResource(DbSource.FAST);
		fast.setQueryId(resultSet);
		fast.setName("primaryauthor");
		client.dbAnalyze(fast);
		assertEquals(4, fast.getCollResult().size());
		assertEquals("Chen, L", ((HashMap) fast.getCollResult().get(0)).get("Value"));
		assertEquals("1", ((HashMap) fast.getCollResult().get(0)).get("Count"));

		fast.setQueryId("");
		try {
			client.dbAnalyze(fast);
			fail("an empty QueryID is refused");
		} catch (PcsEstiClientException expected) {
			assertTrue(expected.toString().contains("'QueryID' or 'Name' can not be empty"));
		}
	}

	public void testCitationReferences() throws Exception {
		PcsEstiClient client = open();
		ArrayList forIds = new ArrayList(), backIds = new ArrayList();
		HashMap<String, String> refs = new HashMap<String, String>();
		// The first argument selects whether references are expanded into their records, and the
		// ids found are appended to the forward or backward list by direction; a forward walk from
		// 1001 leaves the backward list empty.
		client.citationReferences(false, "WOS", "1001", null, CitationTreeDirection.forward, forIds, backIds, null, refs);
		assertEquals(Arrays.asList("1002", "1003", "1004", "1006"), forIds);
		assertTrue(backIds.isEmpty());

		refs.clear();
		client.citationReferences(false, "WOS", "1006", null, CitationTreeDirection.backward, forIds = new ArrayList(), backIds, null, refs);
		assertEquals(Arrays.asList("1001", "1004", "1005"), backIds);
		// Without expansion the references keep their REC form with the hot attribute.
		assertTrue("references as they came", refs.get("backward").contains("<REC hot=\"yes\" recid=\"1004\">"));

		refs.clear();
		client.citationReferences(true, "WOS", "1006", null, CitationTreeDirection.backward, forIds, backIds = new ArrayList(), null, refs);
		assertEquals(Arrays.asList("1001", "1004", "1005"), backIds);
		// With expansion a hot reference is replaced by its item record.
		assertTrue("hot references looped into their records", refs.get("backward").contains("<item dbyear=\"2001\" recid=\"1004\">"));

		refs.clear();
		client.citationReferences(true, "WOS", "1002", null, CitationTreeDirection.backward, forIds, backIds = new ArrayList(), null, refs);
		assertTrue("a single looped record keeps its closing tag", refs.get("backward").trim().endsWith("</gb_results>"));

		refs.clear();
		// A year range with both directions fills both lists; the reference 9003, marked not hot,
		// stays a REC with its cited work while 1003 is expanded.
		client.citationReferences(true, "WOS", "1004", "2000-2003", CitationTreeDirection.forbackward, forIds, backIds = new ArrayList(), null, refs);
		assertEquals(Arrays.asList("1005"), forIds);
		assertEquals(Arrays.asList("1001", "1003", "9003"), backIds);
		assertTrue(refs.get("backward").contains("<REC hot=\"no\" recid=\"9003\"><cited_work>J CRYST GROWTH</cited_work>"));
		assertTrue(refs.get("backward").contains("<item dbyear=\"2000\" recid=\"1003\">"));

		try {
			client.citationReferences(false, "WOS", "4242", null, CitationTreeDirection.backward, forIds, backIds, null, refs);
			fail("an unknown record is refused");
		} catch (PcsEstiClientException expected) {
		}
	}

	public void testUsageReport() throws Exception {
		PcsEstiClient client = open();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("forGen", "1");
		params.put("backGen", "1");
		// usageReport returns 4, 1 and 0 for these three reports and -1 when given no parameters.
		assertEquals(4, client.usageReport("fullcitationmap", params));
		params.put("count", "3");
		assertEquals(1, client.usageReport("fullrecordview", params));
		assertEquals(0, client.usageReport("summary", params));
		assertEquals(-1, client.usageReport("fullrecordview", new HashMap<String, String>()));
	}

	public void testReturnedValuesHandedOn() throws Exception {
		PcsEstiClient client = open();
		HashMap<String, Integer> flags = new HashMap<String, Integer>();
		flags.put("BasicProperties", 1);

		// The handler passed to PcsAPI keeps each call's returned map, looked up by the call.
		CallbackHandler handler = new CallbackHandler();
		XRPCCall call = PcsAPI.getSessionData("Portal", flags, handler);
		assertTrue(client.getClient().invoke(call));
		assertEquals(client.getSid(), ((HashMap) ((HashMap) handler.get(call)).get("BasicProperties")).get("SID"));

		// With true instead of a handler the return value is a PCSEstiObj, whose first component
		// holds the same map with the session's SID.
		XRPCCall typed = PcsAPI.getSessionData("Portal", flags, true);
		assertTrue(client.getClient().invoke(typed));
		HashMap data = (HashMap) ((PCSEstiObj) typed.getReturnValue()).getCompValues()[0];
		assertEquals(client.getSid(), ((HashMap) data.get("BasicProperties")).get("SID"));
	}
}
