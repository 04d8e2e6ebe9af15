/*
 * Sends text to a URL endpoint and reads back its reply through one URLConnection. The calls go in
 * order: setEngineUrl (directly or through the one-argument constructor) opens the connection with
 * output enabled, output writes the request, and input reads the response. Both output and input
 * throw IOException while no connection has been set, and they rewrap service and encoding
 * exceptions as IOException.
 */
package com.selririx.scientific.pcs.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

public class PerlEngineInterface {
	private URLConnection urlconn = null;
	private String engineUrl;
	/**
	 * Used only to encode what output writes; input ignores it.
	 */
	private String charset = "ASCII";

	/**
	 * Default constructor.
	 */
	public PerlEngineInterface () {}

	/**
	 * Constructor.
	 * @param url
	 * @throws IOException
	 */
	public PerlEngineInterface (String url) throws IOException {
		this();
		setEngineUrl(url);
	}

	public String getEngineUrl () {
		return engineUrl;
	}

	/**
	 * Engine URL will be used to create the URL connection.
	 * @param url
	 * @throws IOException
	 */
	public void setEngineUrl (String url)
	throws IOException {
		URL u = new URL(url);

		try {
			// openConnection does not connect yet, so request settings such as doOutput can still
			// be changed afterwards.
			urlconn = u.openConnection();
		} catch (MalformedURLException urlx) {
			throw new IOException(urlx.toString());
		}

		// Must be set before any stream is requested, or getOutputStream in output fails.
		urlconn.setDoOutput(true);
		this.engineUrl = url;
	}

	public void setCharset (String cset) {this.charset = cset;}
	public String getCharset () {return this.charset;}

	/**
	 * Blank output
	 */
	public void output() {}

	/**
	 * Output the string to Perl query engine.
	 * @param o
	 * @throws IOException
	 */
	public void output (String o)
	throws IOException {
		if(urlconn == null) {
			throw new IOException("Perl engine URL connection is not setup yet.");
		}

		try {
			OutputStreamWriter w = new OutputStreamWriter(urlconn.getOutputStream(), charset);
			w.write(o);
			// Each written string is ended with a CRLF line break.
			w.write("\r\n");
			w.flush();
			w.close();
		} catch (UnknownServiceException uex) {
			throw new IOException(uex.toString());
		} catch (UnsupportedEncodingException ueex) {
			throw new IOException(ueex.toString());
		}
	}

	/**
	 * Get the returned values as a String.
	 * @return String
	 * @throws IOException
	 */
	public String input()
	throws IOException {
		if(urlconn == null) {
			throw new IOException("Perl engine URL connection is not setup yet.");
		}

		StringBuffer b = new StringBuffer(4096);

		try {
			// Decodes with the platform default charset, not the charset field, and reads one char
			// at a time until end of stream (-1).
			InputStreamReader i = new InputStreamReader(urlconn.getInputStream());

			int c = 0;
			while((c = i.read()) != -1) {
				b.append((char)c);
			}

			i.close();
		} catch (UnknownServiceException uex) {
			throw new IOException(uex.toString());
		} catch (UnsupportedEncodingException ueex) {
			throw new IOException(ueex.toString());
		}

		return b.toString();
	}
}
