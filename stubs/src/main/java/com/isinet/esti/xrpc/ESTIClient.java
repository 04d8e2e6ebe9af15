// Stand-in for the client SDK of the remote research-database service (not served by any registry):
// the client of one service URL, holding the session that its calls are sent under.
package com.isinet.esti.xrpc;

import com.isinet.esti.xrpc.protocol.XRPCCall;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class ESTIClient {
	private URL url;
	private String sessionID;
	private String firstError;
	private String firstErrorCode;

	public ESTIClient(String url) throws MalformedURLException {
		this.url = new URL(url);
	}

	/**
	 * Opens a new session with the login parameters; IllegalArgumentException when refused.
	 */
	public void manageSession(Map loginParams) {
		XRPCCall call = new XRPCCall("Session.createSession");
		call.addParameter("", loginParams);
		openSession(call);
	}

	/**
	 * Attaches to an open session for a product; IllegalArgumentException when refused.
	 */
	public void manageSession(String sid, String product) {
		XRPCCall call = new XRPCCall("Session.loadSession");
		call.addParameter("SID", sid);
		call.addParameter("Product", product);
		openSession(call);
	}

	private void openSession(XRPCCall call) {
		if (!call.send(url, null)) {
			throw new IllegalArgumentException(call.getErrorMessage());
		}
		sessionID = (String) call.getReturnValue();
	}

	public String getSessionID() {
		return sessionID;
	}

	public boolean invoke(XRPCCall call) {
		return invoke(List.of(call));
	}

	/**
	 * Sends every call; false when any fails, the first failure kept.
	 */
	public boolean invoke(List calls) {
		firstError = null;
		firstErrorCode = null;
		for (Object o : calls) {
			XRPCCall call = (XRPCCall) o;
			if (!call.send(url, sessionID) && firstErrorCode == null) {
				firstErrorCode = call.getErrorCode();
				firstError = call.getErrorMessage();
			}
		}
		return firstErrorCode == null;
	}

	public String getFirstError() {
		return firstError;
	}

	public String getFirstErrorCode() {
		return firstErrorCode;
	}

	public String getErrorMessage() {
		return firstError;
	}
}
