// Stand-in for the client SDK of the remote research-database service (not served by any registry):
// one remote call, its method name and parameters, and what the service answered. The transport is
// an HTTP POST of { method, parameters, session ID } in plain Java serialization, answered by
// { error code, error message, return value }.
package com.isinet.esti.xrpc.protocol;

import com.isinet.esti.types.APIDataType;
import com.isinet.esti.types.APIObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;

public class XRPCCall {
	private String method;
	private LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
	private XRPCCallListener listener;
	private APIDataType[] signature;
	private Object returnValue;
	private String errorCode;
	private String errorMessage;

	public XRPCCall(String method) {
		this.method = method;
	}

	public void addParameter(String name, Object value) {
		params.put(name, value);
	}

	public void setListener(XRPCCallListener listener) {
		this.listener = listener;
	}

	public void setSignature(APIDataType[] signature) {
		this.signature = signature;
	}

	public Object getReturnValue() {
		return returnValue;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Sends this call to the service under the given session ID; false when it fails, with the
	 * error code and message set.
	 */
	public boolean send(URL url, String sid) {
		errorCode = null;
		errorMessage = null;
		returnValue = null;
		Object[] answer;
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			try (ObjectOutputStream out = new ObjectOutputStream(conn.getOutputStream())) {
				out.writeObject(new Object[] { method, params, sid });
			}
			try (ObjectInputStream in = new ObjectInputStream(conn.getInputStream())) {
				answer = (Object[]) in.readObject();
			}
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			answer = new Object[] { "XRPC-0001", method + ": " + e.toString(), null };
		}
		if (answer[0] != null) {
			errorCode = (String) answer[0];
			errorMessage = (String) answer[1];
			return false;
		}
		returnValue = answer[2];
		if (signature != null && signature.length > 0 && signature[0].getName() == null) {
			try {
				APIObject typed = (APIObject) signature[0].getType().getDeclaredConstructor().newInstance();
				typed.setCompValues(new Object[] { returnValue });
				returnValue = typed;
			} catch (ReflectiveOperationException | ClassCastException e) {
				errorCode = "XRPC-0002";
				errorMessage = method + ": " + e.toString();
				returnValue = null;
				return false;
			}
		}
		if (listener != null) {
			listener.processReturnValue(this, returnValue);
		}
		return true;
	}
}
