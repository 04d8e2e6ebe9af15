/*
 * Carries one HashMap of properties as an APIObject: a single component named ResultMap of type
 * HashMap, passed in and out as element zero.
 */
package com.selririx.scientific.pcs.esti;

import com.isinet.esti.types.APIDataType;
import com.isinet.esti.types.APIObject;

import java.util.HashMap;

public class PCSEstiObj
implements APIObject
{
	private String			m_customerName;
	private HashMap			m_basicProperties;
	
	private static APIDataType[]	s_types = {
		new APIDataType( "ResultMap", HashMap.class )};

	public PCSEstiObj()
	{
	}
				
	public APIDataType [] getCompTypes()
	{
		return s_types;
	}

	public Object [] getCompValues()
	{
	    return (new Object [] { m_basicProperties });    
	}
               
	/**
	 * Only comps[0] is read; if it is not a HashMap, the cast throws ClassCastException.
	 */
	public void setCompValues( Object [] comps )
	{
	    this.m_basicProperties = (HashMap)comps[0];
	}
}
