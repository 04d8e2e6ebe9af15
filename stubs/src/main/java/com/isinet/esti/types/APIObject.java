// Stand-in for the client SDK of the remote research-database service (not served by any registry):
// a value type built from its components, as a call signature names it.
package com.isinet.esti.types;

public interface APIObject {
	APIDataType[] getCompTypes();

	Object[] getCompValues();

	void setCompValues(Object[] comps);
}
