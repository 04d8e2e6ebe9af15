package com.selririx.scientific.pcs.util;

import com.selririx.scientific.pcs.esti.PcsEstiClientException;

/**
 * Holds user input for persistence-related methods and validates
 * FastAnalyze parameters.
 */
public class PcsDataValidation {
	/**
	 * This flag is not read anywhere in this class.
	 */
	static final boolean DO_CLIENTSIDE_CHECKING = false;

	// Invalid characters for persistence IDs
	static final char INVALID_PERSIST_CHAR[] = {
    	' ', '\'', '\"', '\\', '/',
    	'[', ']', '*', '>', '<', ','
    };

	static final char[] VALID_PASSWORD_CHAR = {
		'!', '@', '#', '$', '%', '^',
		'*', '(', ')', '~', '`', '{',
		'}', '[', ']', '|', '\\',
	};

    private String persistenceId;
    private String userPassword;

    /**
     * The id is only stored; the method throws nothing despite its signature.
     */
    public void setPersistenceId(String pid) throws PcsEstiClientException {
        this.persistenceId = pid;
    }

    /**
     * The password is only stored, so UserProfile.setPassword never fails through this call.
     */
    public void setUserPassword(String pwd) throws PcsEstiClientException {
        this.userPassword = pwd;
    }
    
	/**
	 * Check if AnalyzeField and AnalyzeParameter properties are valid.
	 * @param qid
	 * @param name
	 * @param field
	 * @param param
	 * @throws PcsEstiClientException
	 */
	public static void validateFastAnalyze(String qid, String name, Object field, Object param) throws PcsEstiClientException {
		// A null qid or name throws NullPointerException rather than the coded exception; the
		// empty check uses error code 1 and the null check code 2.
		if(qid.length() == 0 || name.length() == 0)
			throw new PcsEstiClientException(
					1,
					"PcsDataValidation.validateFastAnalyze(String,String,Object,Object)",
					"Either 'QueryID' or 'Name' can not be empty"
				);
		if(field == null || param == null)
			throw new PcsEstiClientException(
					2,
					"PcsDataValidation.validateFastAnalyze(String,String,Object,Object)",
					"Either 'AnalyzeParameter' or 'AnalyzeField' can not be null"
				);
	}
}
