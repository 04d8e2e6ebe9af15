package com.selririx.scientific.pcs.util;

import java.io.File;
import java.io.IOException;

import junit.framework.TestCase;
import standin.EstiStandInService;

public class PerlEngineInterfaceTest extends TestCase {

	public void testPostsRequestAndReadsAnswer() throws Exception {
		int port = new EstiStandInService(new File("stubs/data")).start(0).getAddress().getPort();
		PerlEngineInterface engine = new PerlEngineInterface("http://127.0.0.1:" + port + "/perl");
		engine.output("query=silicon nitride");
		assertEquals("query=silicon nitride\r\n", engine.input());

		try {
			// With no URL set, input must throw IOException.
			new PerlEngineInterface().input();
			fail("no URL set up");
		} catch (IOException expected) {
		}
	}
}
