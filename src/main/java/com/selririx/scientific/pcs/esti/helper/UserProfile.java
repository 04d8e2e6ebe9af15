package com.selririx.scientific.pcs.esti.helper;

import com.selririx.scientific.pcs.esti.PcsEstiClientException;
import com.selririx.scientific.pcs.util.PcsDataValidation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This is a user profile bean class.
 *
 */

public class UserProfile {
	
	/**
	 * Field order is fixed: each name's index is the fieldValues slot its setter writes and the
	 * case number setUserProfile dispatches on, so inserting or reordering a name shifts all three
	 * together.
	 */
	private String[] fieldNames = {
			"Email", "Password", "FirstName", "LastName", "MiddleName",
			"Role", "RoleOther", "SubjectArea", "SubjectOther", "BibSoftware",
			"BibOther", "OptIn", "Load"
		};

	private String[] fieldValues;
	private String email;
	private String password;
	private String firstName;
	private String lastName;
	private String middleName;
	private String role;
	private String roleOther = "Other";
	private String subjectArea;
	private String subjectOther = "Other";
	private String bibSoftware;
	private String bibOther;
	private String optIn;
	private String load;

	private HashMap<String, String> userPref;
	private PcsDataValidation validator;

	/**
	 * Default constructor.
	 */
	public UserProfile () {
		// Defaults select "Other" for role, subject and bibliography software, with "N/A" in each
		// matching free-text field.
		subjectArea = "Other";
		role = "Other";
		bibSoftware = "Other";
		bibOther = "N/A";
		roleOther = "N/A";
		subjectOther = "N/A";
		optIn = "Y";
		load = "1";
		
		middleName = "";
		lastName = "";
		firstName = "";
		password = "";
		email = "";
		
		// fieldValues mirrors the individual fields; every setter writes both, so a new setter
		// that skips the array leaves toArray and toString showing the old value.
		fieldValues = new String[this.fieldNames.length];
		fieldValues[0] = email;
		fieldValues[1] = password;
		fieldValues[2] = firstName;
		fieldValues[3] = lastName;
		fieldValues[4] = middleName;
		fieldValues[5] = role;
		fieldValues[6] = roleOther;
		fieldValues[7] = subjectArea;
		fieldValues[8] = subjectOther;
		fieldValues[9] = bibSoftware;
		fieldValues[10] = bibOther;
		fieldValues[11] = optIn;
		fieldValues[12] = load;
		
		userPref = null;
		validator = new PcsDataValidation();
	}

	/**
	 * Constructor.
	 * 
	 * @param email
	 * @param password
	 */
	public UserProfile (String email, String password) throws PcsEstiClientException {
		// this() must run first so fieldValues and validator exist before the setters write to
		// them.
		this();
		setEmail(email);
		setPassword(password);
	}

	/**
	 * Constructor.
	 * 
	 * @param email
	 * @param password
	 * @param firstName
	 * @param lastName
	 * @param middleName
	 */
	public UserProfile (
			String email, String password, String firstName, String lastName,
			String middleName) throws PcsEstiClientException {
		this();
		setEmail(email);
		setPassword(password);
		setFirstName(firstName);
		setLastName(lastName);
		setMiddleName(middleName);
	}
	
	public String[] getFieldNames() {
		return fieldNames;
	}
	
	public String[] getFieldValues() {
		return fieldValues;
	}

	/**
	 * @return bibOther
	 */
	public String getBibOther() {
		return bibOther;
	}

	/**
	 * @param bibOther
	 */
	public void setBibOther(String bibOther) {
		this.bibOther = bibOther;
		fieldValues[10] = this.bibOther;
	}

	/**
	 * @return bibSoftware
	 */
	public String getBibSoftware() {
		return bibSoftware;
	}

	/**
	 * @param bibSoftware
	 */
	public void setBibSoftware(String bibSoftware) {
		this.bibSoftware = bibSoftware;
		fieldValues[9] = this.bibSoftware;
		// Choosing anything but "Other" blanks bibOther; a null argument throws
		// NullPointerException here after bibSoftware is already stored.
		if(!bibSoftware.equals("Other")) {
			bibOther = "";
			fieldValues[10] = bibOther;
		}
	}

	/**
	 * @return email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email
	 */
	public void setEmail(String email) {
		this.email = email;
		fieldValues[0] = this.email;
	}

	/**
	 * @return firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @param firstName
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
		fieldValues[2] = this.firstName;
	}

	/**
	 * @return lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
		fieldValues[3] = this.lastName;
	}

	/**
	 * @return load
	 */
	public String getLoad() {
		return load;
	}

	/**
	 * @param load
	 */
	public void setLoad(String load) {
		this.load = load;
		fieldValues[12] = this.load;
	}

	/**
	 * @return middleName
	 */
	public String getMiddleName() {
		return middleName;
	}

	/**
	 * @param middleName
	 */
	public void setMiddleName(String middleName) {
		this.middleName = middleName;
		fieldValues[4] = this.middleName;
	}

	/**
	 * @return optIn
	 */
	public String getOptIn() {
		return optIn;
	}

	/**
	 * @param optIn
	 */
	public void setOptIn(String optIn) {
		this.optIn = optIn;
		fieldValues[11] = this.optIn;
	}

	/**
	 * @return password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 */
	public void setPassword(String password) throws PcsEstiClientException {
		// The validator runs before the field is stored, so a PcsEstiClientException leaves the
		// previous password in place.
		validator.setUserPassword(password);
		this.password = password;
		fieldValues[1] = this.password;
	}

	/**
	 * @return role
	 */
	public String getRole() {
		return role;
	}

	/**
	 * @param role
	 */
	public void setRole(String role) {
		this.role = role;
		fieldValues[5] = this.role;
		// Same rule as setBibSoftware: a non-"Other" role clears roleOther, and a null role throws
		// after being stored.
		if(!role.equals("Other")) {
			roleOther = "";
			fieldValues[6] = roleOther;
		}
	}

	/**
	 * @return roleOther
	 */
	public String getRoleOther() {
		return roleOther;
	}

	/**
	 * @param roleOther
	 */
	public void setRoleOther(String roleOther) {
		this.roleOther = roleOther;
		fieldValues[6] = this.roleOther;
	}

	/**
	 * @return subjectArea
	 */
	public String getSubjectArea() {
		return subjectArea;
	}

	/**
	 * @param subjectArea
	 */
	public void setSubjectArea(String subjectArea) {
		this.subjectArea = subjectArea;
		fieldValues[7] = this.subjectArea;
		// A non-"Other" subject area clears subjectOther; set subjectArea before subjectOther,
		// since the reverse order would erase the text.
		if(!subjectArea.equals("Other")) {
			subjectOther = "";
			fieldValues[8] = subjectOther;
		}
	}

	/**
	 * @return subjectOther
	 */
	public String getSubjectOther() {
		return subjectOther;
	}

	/**
	 * @param subjectOther
	 */
	public void setSubjectOther(String subjectOther) {
		this.subjectOther = subjectOther;
		fieldValues[8] = this.subjectOther;
	}

	/**
	 * @param pref
	 * @param value
	 */
	public void setUserPref(String pref, String value) {
		// The map is created lazily, so getUserPref() returns null until the first preference is
		// set.
		if(userPref == null) userPref = new HashMap<String, String>();
		userPref.put(pref, value);
	}
	
	/**
	 * Get the user preference settings.
	 * Each pref (key) can have only one value.
	 * @return HashMap of "Pref" and "Value"
	 */
	public HashMap<String, String> getUserPref () {
		return userPref;
	}
	
	/**
	 * Get user preference keys from the HashMap.
	 * @param n length of the array
	 * @return Array of user preference keys
	 */
	public String[] getUserPref(int n) {
		// The caller supplies the size; n below countPreference() throws
		// ArrayIndexOutOfBoundsException, n above leaves trailing nulls, and calling this before
		// any preference throws NullPointerException. Key order follows HashMap iteration and is
		// unspecified.
		String[] pref = new String[n];
		Iterator itor = userPref.keySet().iterator();
		int m = 0;
		while(itor.hasNext()) {
			pref[m] = (String) itor.next();
			m++;
		}
		
		return pref;
	}
	
	/**
	 * Return user profile as Arraylist without header
	 * @return
	 */
	public ArrayList<String> getUserProfile() {
		return toArray();
	}

	/**
	 * Save the bean values to an ArrayList.
	 * 
	 * @return ArrayList<String> Name-value
	 */
	public ArrayList<String> toArray() {
		// Produces alternating name and value entries, e.g. "Email", "", "Password", "" for a
		// fresh profile: 26 entries for 13 fields.
		ArrayList<String> al = new ArrayList<String>();
		
		int i = 0;
		for (String a: this.fieldNames) {
			al.add(a); al.add(this.fieldValues[i]); i++;
		}
		
		return al;
	}
	
	@Override
	public String toString() {
		StringBuffer as = new StringBuffer(1024);
		
		int i = 0;
		for (String a: fieldNames) {
			as.append(a);
			as.append("=");
			as.append(fieldValues[i]);
			as.append("\n");
			i++;
		}
		
		return as.toString();
	}
	
	/**
	 * 
	 * @param key
	 * @param value 
	 */
	public void setUserProfile(String key, String value) throws PcsEstiClientException {
		// j ends as the matching index in fieldNames, or fieldNames.length when the key is not
		// found; matching is case-sensitive.
		int j = 0;
		for(String k: fieldNames) {
			if(key.equals(k)) break;
			j++;
		}
		if(j == fieldNames.length) {
			throw new PcsEstiClientException(
					1,
					"setUserProfile(String,String)",
					"Invalid "+key+" user profile property read!");
		}

		switch(j) {
			case 1: setPassword(value); break;
			case 2: setFirstName(value); break;
			case 3: setLastName(value); break;
			case 4: setMiddleName(value); break;
			case 5: setRole(value); break;
			case 6: setRoleOther(value); break;
			case 7: setSubjectArea(value); break;
			case 8: setSubjectOther(value); break;
			case 9: setBibSoftware(value); break;
			case 10: setBibOther(value); break;
			case 11: setOptIn(value); break;
			case 12: setLoad(value); break;
			// Only index 0 ("Email") reaches default, because unknown keys were rejected above.
			default: setEmail(value); break;
		}
	}
	
	/**
	 * Does this user profile contains preferences?
	 * @return
	 */
	public boolean hasPreference() {
		if(userPref == null) return false;
		else {
			return (userPref.size() > 0)?true:false;
		}
	}
	
	/**
	 * Returns the number of preferences added in this UserProfile object.
	 * 
	 * @return no. of preferences (0 if no preferences).
	 */
	public int countPreference() {
		if(userPref == null) return 0;
		else {
			return userPref.size();
		}
	}
}
