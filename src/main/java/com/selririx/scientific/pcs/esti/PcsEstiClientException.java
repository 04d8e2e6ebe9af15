/*
 * An exception that holds an instance number, a module name and a description, which toString
 * renders as "PcsEstiClient Error - module #instance: description".
 */
package com.selririx.scientific.pcs.esti;

public class PcsEstiClientException extends Exception
{
	private int exInst;

	private String exDesc;

	private String exMod;

	public PcsEstiClientException( int instance, String module, String desc )
	{
		exInst = instance;
		exMod = module;
		exDesc = desc;
	}

	public String toString()
	{
		return "PcsEstiClient Error - " + exMod + " #"
				+ exInst + ": " + exDesc;
	}
}
