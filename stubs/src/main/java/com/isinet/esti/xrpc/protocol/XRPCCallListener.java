// Stand-in for the client SDK of the remote research-database service (not served by any registry):
// receives (call, return value) after a call succeeds.
package com.isinet.esti.xrpc.protocol;

public interface XRPCCallListener {
	void processReturnValue(Object key, Object retval);
}
