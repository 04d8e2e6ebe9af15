/*
 * Holds one key/value record and also serves as the Comparator that orders records by key with
 * String.compareTo.
 */
package com.selririx.scientific.lib.file.support;

import java.io.Serializable;
import java.util.Comparator;

public class SortedProperties implements Comparator,Serializable {
	
	private String key;
	private String val;
  private boolean priv;
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getVal() {
	  return val;
	}
	
	public void setVal(String val) {
	  this.val = val;
	}
  
  public boolean getPriv() { return priv; }
  public void setPriv(boolean pPriv) { this.priv=pPriv; }
  
  
	
	/**
	 * Both arguments must be SortedProperties with non-null keys, since they are cast and their
	 * keys compared directly.
	 */
	public int compare(Object m1, Object m2) {
		SortedProperties u1 = (SortedProperties) m1;
		SortedProperties u2 = (SortedProperties) m2;
		return u1.getKey().compareTo( u2.getKey() );
	}
	
	/**
	 * Equality looks only at the key, so two records with the same key and different values are
	 * equal.
	 */
	public boolean equals(Object o){
	  return( key.equals(((SortedProperties)o).getKey()) );
	}
	
}
