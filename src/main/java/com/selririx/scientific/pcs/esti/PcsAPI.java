package com.selririx.scientific.pcs.esti;

import com.isinet.esti.types.APIDataType;
import com.isinet.esti.xrpc.protocol.XRPCCall;
import com.isinet.esti.xrpc.protocol.XRPCCallListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PcsAPI 
{
	/**
	 * Signature used only by the async overload; the null name marks the PCSEstiObj return slot
	 * before the two parameters.
	 */
	private static final APIDataType[]	s_getSessionData = {
		new APIDataType(null,		PCSEstiObj.class),
		new APIDataType( "Product",	String.class ),
		new APIDataType( "Request",	Map.class )};

	/* Session APIs */
	/**
	 * For key-value initialized hashmap object
	 * 
	 */
	public static XRPCCall createSession( HashMap kvList ){
		XRPCCall call = new XRPCCall( "Session.createSession" );
		// The map goes in under an empty parameter name.
		call.addParameter("", kvList);
		return call;
	}
   
	public static XRPCCall loadSession(String csid, String product)
	{
		XRPCCall call = new XRPCCall("Session.loadSession");
	
		call.addParameter("SID", csid);
		call.addParameter("Product", product);
		return call;
	}
   
	/**
	 * With async false this is the plain overload and carries no signature.
	 */
	public static XRPCCall getSessionData( String product, HashMap args, boolean async) {
		if (!async)
			return getSessionData( product, args );
		
		XRPCCall call = new XRPCCall("Session.getSessionData");
		call.addParameter("Product", product);
		call.addParameter("Request", args);
	
		call.setSignature( s_getSessionData);
		return call;
	}
   
	public static XRPCCall getSessionData(String product, HashMap args) {
		XRPCCall call = new XRPCCall("Session.getSessionData");
		call.addParameter("Product", product);
		call.addParameter("Request", args);

		return call;
	}
      
	public static XRPCCall getSessionData( String product, HashMap args, XRPCCallListener listener )
	{
	    XRPCCall call = new XRPCCall("Session.getSessionData");
	    call.addParameter("Product", product);
	    call.addParameter("Request", args);
	    call.setListener( listener);
	    return call;
	} 
	
	
	public static XRPCCall getSessionStatus(String sid, int SessionStatus){
		XRPCCall call = new XRPCCall("Session.getSessionStatus");
	
		call.addParameter("SID", sid);
		// Sent as an int, e.g. a SessionStatus ordinal, not the enum itself.
		call.addParameter("Type",SessionStatus );
		
		return call;
	}

	public static XRPCCall closeSession() {
		return (new XRPCCall("Session.closeSession"));
	}   

	//Reporting APIs
	
	
	/** Make log entry via the Reporting service.  
	 *  
	 * @param name 
	 * @param data
	 * @return XRPCCall for logging event
	 * 
	 * */
	public static XRPCCall logEvents( String name, HashMap data ){
		XRPCCall call = new XRPCCall( "Reporting.logEvent" );
		call.addParameter(  "Name", name );
		call.addParameter( "Data", data );
		return call;
	}
	
	
	/* Personalization APIs */
	/** Get preferences from Profile service of ESTI/Personalization.
	 * sends array of preference names
	 * @param pref_names
	 * @return
	 */
	public static XRPCCall getPreference(String[] pref_names){
		XRPCCall call = new XRPCCall( "Personalization.getPreference" );
		call.addParameter( "Preferences", pref_names );
		return call;
	}
	
	/** Set preferences in Profile service of ESTI/Personalization.
	 *  sends map of preference key-value pairs
	 * @param pref_list
	 * @return
	 */
	public static XRPCCall setPreference( HashMap pref_list){
		XRPCCall call = new XRPCCall( "Personalization.setPreference" );
		call.addParameter( "Preferences", pref_list);
		return call;
	}
	
	/** Delete preferences in Profile service of ESTI/Personalization.
	 *	 
	 *  sends array of preference names
	 * @param pref_names
	 * @return
	 */
	public static XRPCCall deletePreference(String[] pref_names){
		XRPCCall call = new XRPCCall( "Personalization.deletePreference" );
		call.addParameter( "Preferences", pref_names );
		return call;
	}
	
	/** Create profile in profile service of Esti.
	 *  Parameters: Email, Password, FirstName, LastName, MiddleName, Role,
	 *  RoleOther, SubjectArea, SubjectOther, BibSoftware, BibOther, OptIn, Load.
	 * @param email
	 * @param pass
	 * @param fName
	 * @param lName
	 * @param mName
	 * @param role
	 * @param roleO
	 * @param subArea
	 * @param subOther
	 * @param bibSw
	 * @param bibOther
	 * @param optIn
	 * @param limit
	 * @return XRPCCall object usable in sendRequest method.
	 */
	public static XRPCCall createUserProfile( String email, String pass, String fName, String lName, String mName,
			String role, String roleO, String subArea, String subOther, String bibSw, String bibOther,
			String optIn, String limit){
		XRPCCall call = new XRPCCall("Personalization.createUserProfile");
		
		call.addParameter("Email", email);
		call.addParameter("Password", pass);
		call.addParameter("FirstName", fName);
		call.addParameter("LastName", lName);
		call.addParameter("MiddleName", mName);
		call.addParameter("Role", role);
		call.addParameter("RoleOther", roleO);
		call.addParameter("SubjectArea", subArea);
		call.addParameter("SubjectOther", subOther);
		call.addParameter("BibSoftware", bibSw);
		call.addParameter("BibOther", bibOther);
		call.addParameter("OptIn", optIn );
		call.addParameter("Load", limit );
		return call;	
	}
	/**
	 * The list alternates key and value; an odd length makes the last next() throw
	 * NoSuchElementException.
	 */
	public static XRPCCall createUserProfile(ArrayList profileDataAL) {
		XRPCCall call = new XRPCCall("Personalization.createUserProfile");
		
		Iterator profileDataIt = profileDataAL.iterator();
		
		while (profileDataIt.hasNext()) {
			String key = (String) profileDataIt.next();
			String val = (String) profileDataIt.next();
			
			call.addParameter(key, val);
		}
		
		return call;	
	}
	
	/** The Personalization.loadProfile(Email, Password) call loads the user profile.
	 * @param email
	 * @param password
	 * @return
	 */
	public static XRPCCall loadUserProfile(String email, String password){
		XRPCCall call = new XRPCCall("Personalization.loadProfile");
		call.addParameter("Email", email);
		call.addParameter("Password",password );
		return call;
	}
	
	public static XRPCCall updateUserProfile(String email, String pass, String fName, String lName, String mName,
			String role, String roleO, String subArea, String subOther, String bibSw, String bibOther,
			String optIn, String limit){
		XRPCCall call = new XRPCCall("Personalization.updateUserProfile");
		
		call.addParameter("Email", email);
		call.addParameter("Password", pass);
		call.addParameter("FirstName", fName);
		call.addParameter("LastName", lName);
		call.addParameter("MiddleName", mName);
		call.addParameter("Role", role);
		call.addParameter("RoleOther", roleO);
		call.addParameter("SubjectArea", subArea);
		call.addParameter("SubjectOther", subOther);
		call.addParameter("BibSoftware", bibSw);
		call.addParameter("BibOther", bibOther);
		call.addParameter("OptIn", optIn );
		call.addParameter("Load", limit );
		return call;	
	}
	
	/**
	 * Same key-value layout as createUserProfile, but the "Load" entry is skipped on update.
	 */
	public static XRPCCall updateUserProfile(ArrayList profileDataAL) {
		XRPCCall call = new XRPCCall("Personalization.updateUserProfile");
		Iterator profileDataIt = profileDataAL.iterator();
		
		while (profileDataIt.hasNext()) {
			String key = (String) profileDataIt.next();
			String val = (String) profileDataIt.next();
			
			// The value has already been read, so skipping keeps the pairs aligned.
			if (key.equals("Load"))
				continue;
			
			call.addParameter(key, val);
		}
		
		return call;	
	}
	
	/** The Personalization.deleteProfile call deletes the user profile associated with the session.
	 * @return
	 */
	public static XRPCCall deleteUserProfile(){
		XRPCCall call = new XRPCCall("Personalization.deleteProfile");
		return call;		
	}
	
	/** Personalization.getProfilePassword(Email) requests the password registered with the specified email.
	 * @param email
	 * @return
	 */
	public static XRPCCall getUserProfilePassword(String email){
		XRPCCall call = new XRPCCall("Personalization.getProfilePassword");
		call.addParameter("Email", email);
		return call;		
	}
	
	//	DataPersistence APIs
	
	/**
	 * Uses Datapersistence's get data API for small data blocks.
	 * @param objectID
	 * @return
	 */
	public static XRPCCall getData( String objectID ){
		return getData( objectID, false );
	}

	/**
	 * Uses Datapersistence's Get Large Data API to load larger blocks of 
	 * data.
	 * 
	 * @param objectID
	 * @param isLargeObject
	 * @return
	 */
	public static XRPCCall getData( String objectID, boolean isLargeObject ) {
		// isLargeObject picks the getLargeData variant; the default overload uses the small-block
		// call.
		XRPCCall call = null;
		
		if( isLargeObject == false )
			call = new XRPCCall( "DataPersistence.getData" );
		else
			call = new XRPCCall( "DataPersistence.getLargeData" );
			
		call.addParameter( "ObjectID", objectID );
		return call;		
	}
	
	/** Uses Datapersistence's set data API for small data blocks.
	 * 
	 * @param objectID
	 * @param binData
	 * @return
	 */
	public static XRPCCall setData( String objectID, String binData ) {
		return  setData(objectID, binData, false);
	}
	
	/** Uses Datapersistence's Set Large Data API to store larger blocks of 
	 * data.
	 * 
	 * @param objectID
	 * @param binData
	 * @param isLargeObject
	 * @return
	 */
	public static XRPCCall setData( String objectID, String binData, boolean isLargeObject ) {
		XRPCCall call = null;
		
		if( isLargeObject == false )
			call = new XRPCCall( "DataPersistence.setData" );
		else
			call = new XRPCCall( "DataPersistence.setLargeData" );
		
		call.addParameter( "ObjectID", objectID );
		call.addParameter( "Data", binData );
		return call;		
	}
	
	/** Delete data object
	 * @param objectID
	 * @return
	 */
	public static XRPCCall removeData( String objectID ) {
		return removeData( objectID, false );
	}
	
	/**
	 * 
	 * @param objectID
	 * @param isLargeObject
	 * @return
	 */
	public static XRPCCall removeData( String objectID, boolean isLargeObject ) {
		XRPCCall call = null;
		
		if( isLargeObject == false )
			call = new XRPCCall( "DataPersistence.removeData" );
		else
			call = new XRPCCall( "DataPersistence.removeLargeData" );
		
		call.addParameter( "ObjectID", objectID );
		return call;		
	}
	
	/*database service interface*/
	/**
	 * 
	 * @param map2Set
	 * @param listener
	 * @return
	 */
	public static XRPCCall databaseSearchDb( Map map2Set, XRPCCallListener listener ) {
		XRPCCall call = new XRPCCall( "Database.searchDB");
		call.addParameter( "SearchRequest", map2Set );
		
		if( listener != null )
			call.setListener( listener);
		
		return call;
	}
	
	/**
	 * The list alternates key and value; values may be any object, keys must be Strings.
	 */
	public static XRPCCall databaseAnalyze( ArrayList theSet ){
		XRPCCall call = new XRPCCall( "Database.analyze");
		Iterator it = theSet.iterator();
		while( it.hasNext()){
			String key = (String) it.next();
			call.addParameter(key, it.next());
		}
		return call;
	}
	public static XRPCCall databaseRetrieve( String resultsetId, Map<String, Object> map2Retrieve ) {
		XRPCCall call = new XRPCCall(  "Database.retrieve" );
		call.addParameter( "ResultSetID", resultsetId );
		call.addParameter( "RetrieveRequest", map2Retrieve );
		return call;
	}

	/**
	 * The request map passed in is changed in place, gaining "Options" and "Fields" entries.
	 */
	public static XRPCCall databaseRetrieve( String resultsetId, Map<String, Object> requestMap, String[] options, String[] fields ) {
		XRPCCall call = new XRPCCall(  "Database.retrieve" );
		call.addParameter( "ResultSetID", resultsetId );
		
		ArrayList optionsAL = new ArrayList();
		ArrayList fieldsAL = new ArrayList();
		
		array2List( optionsAL, options );
		
		// Each field becomes its own single-entry map under key "Name", e.g. fields {"TI","AU"}
		// gives [{Name=TI},{Name=AU}].
		String[] nameKeys = new String[fields.length];
	  	Arrays.fill( nameKeys, "Name" );
		// fields is passed as the values and nameKeys as the keys, so fields must not be null.
		array2List( fieldsAL, fields, nameKeys );
		
		requestMap.put( "Options", optionsAL );
		requestMap.put( "Fields", fieldsAL );
		
		call.addParameter( "RetrieveRequest", requestMap );
		
		return call;
	}
	
	public static XRPCCall databaseRetrieveById( String format,  String database, String id, String[] fields, String[] options ) {
		XRPCCall call = new XRPCCall(  "Database.retrieveByID" );
		
		call.addParameter( "DatabaseID", database );
		call.addParameter( "RecordID", id );
		call.addParameter( "Format", format );
        
		call.addParameter("Fields", fields);
		call.addParameter("Options", options);
		
		return call;
	}
	
	/**
	 * Builds one call per id, all sharing the same fields and options arrays.
	 */
	public static ArrayList<XRPCCall> databaseRetrieveById( String format,  String database, ArrayList<String> ids, String[] fields, String[] options ) {
		ArrayList<XRPCCall> calls = new ArrayList<XRPCCall>();
		
		for( Iterator<String> iter= ids.iterator(); iter.hasNext(); ) {
 		   String id = iter.next();
 		   
	 	   XRPCCall c = new XRPCCall(  "Database.retrieveByID" );
	 	   c.addParameter( "DatabaseID", database );
	 	   c.addParameter( "RecordID", id );
	 	   c.addParameter( "Format", format );
	         
	 	   c.addParameter("Fields", fields);
	 	   c.addParameter("Options", options);

	 	   calls.add(c);
		}
		
		return calls;
	}

	/*Search Pre-Req interface*/
	/**
	 * 
	 * @param theSet
	 * @return
	 */
	public static XRPCCall searchEngineAnalyze(ArrayList theSet ){
		XRPCCall call = new XRPCCall( "SearchEngine.analyze");
		Iterator it = theSet.iterator();
		while( it.hasNext()){
			String key = (String) it.next();
			call.addParameter(key, it.next());
		}
		return call;
	}
	
	/**
	 * 
	 * @param dest
	 * @param values
	 */
	private static void array2List(	ArrayList dest, Object[] values) {
		for( Object o : values )
			dest.add(o);
	}

	/**
	 * Adds one single-entry map (keys[i] -> values[i]) per key to dest.
	 * @param dest
	 * @param values
	 * @param keys
	 */
	private static void array2List(	ArrayList dest, Object[] values, String[] keys) {
		// Walks keys and takes values by the same index, so values must be at least as long as
		// keys.
		int i = 0;
		for( String k : keys ) {
			Object v = values[i];
			
			HashMap hm = new HashMap();
			hm.put( k, v );
			dest.add( hm );
			++i;
		}
	}

	/**
	 * 
	 * @param dest
	 * @param values
	 * @param keys
	 */
	private static void array2Map( HashMap dest, Object[] values, String[] keys ) {
		// Later duplicate keys overwrite earlier ones; values must be at least as long as keys.
		int i = 0;
		for( String k : keys ) {
			Object v = values[i];
			
			dest.put( k, v );
			++i;
		}
	}

}
