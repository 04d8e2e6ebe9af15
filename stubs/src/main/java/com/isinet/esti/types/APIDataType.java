// Stand-in for the client SDK of the remote research-database service (not served by any registry):
// one entry of a call signature, a name and a type.
package com.isinet.esti.types;

public class APIDataType {
	private String name;
	private Class type;

	public APIDataType(String name, Class type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public Class getType() {
		return type;
	}
}
