/*
 * Checks that XslFile runs an XML file through a stylesheet and returns text output, and that a
 * missing XML file raises XmlFileException with the error message kept on the object.
 */
package com.selririx.scientific.lib.xml;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

public class XslFileTest extends TestCase {

  private File write(String suffix, String content) throws Exception {
    File f = File.createTempFile("xsl", suffix);
    f.deleteOnExit();
    Files.writeString(f.toPath(), content);
    return f;
  }

  public void testTranslate() throws Exception {
    // The non-ASCII character and the ISO-8859-1 output setting check that characters reach the
    // returned string unchanged.
    File xml = write(".xml", "<items><item>caf\u00e9</item><item>two</item></items>");
    File xsl = write(".xsl", "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
        + "<xsl:output method=\"text\" encoding=\"ISO-8859-1\"/>"
        + "<xsl:template match=\"/\"><xsl:for-each select=\"items/item\"><xsl:value-of select=\".\"/>;</xsl:for-each></xsl:template>"
        + "</xsl:stylesheet>");
    XslFile x = new XslFile(xsl.getPath());
    x.setXmlName(xml.getPath());
    // Each item's text is followed by ";", in document order.
    assertEquals("caf\u00e9;two;", x.translate(""));

    x.setXmlName(new File("no-such-dir", "missing.xml").getPath());
    try {
      x.translate("");
      fail("a missing XML file can't be translated");
    } catch (XmlFileException expected) {
      // The kept message starts with the method that failed, as XmlDom.translate does for its own
      // errors.
      assertTrue(x.getErrMsg().startsWith("XslFile.translate"));
    }
  }
}
