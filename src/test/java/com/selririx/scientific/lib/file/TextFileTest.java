/*
 * Writes two lines with TextFile and reads them back, matches a regular expression group against
 * the full content, and checks the errors for a bad mode, a missing file, a missing pattern and a
 * bad pattern.
 */
package com.selririx.scientific.lib.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class TextFileTest extends TestCase {

  public void testWriteReadLinesAndRegexGroup() throws Exception {
    File f = File.createTempFile("textfile", ".txt");
    f.deleteOnExit();
    TextFile out = new TextFile(f.getPath(), "write");
    out.writeLine("name=alpha");
    out.writeLine("size=42");
    out.close();

    TextFile in = new TextFile(f.getPath(), "read");
    List<String> lines = new ArrayList<String>();
    // The loop reads before testing EOF, so getting both lines shows EOF turns true only on the
    // read after the last line.
    for (String line = in.readLine(); !in.EOF(); line = in.readLine()) lines.add(line);
    in.close();
    assertEquals(Arrays.asList("name=alpha", "size=42"), lines);

    in.readFullContent();
    // The anchored pattern finds the second line, so matching is not limited to the start of the
    // whole content.
    in.setRegexp("^size=(\\d+)$");
    assertEquals("42", in.patternRead(1));
    in.setRegexp("^colour=(\\w+)$");
    // No match gives "" rather than an exception.
    assertEquals("", in.patternRead(1));
  }

  public void testErrors() throws Exception {
    try {
      new TextFile("any.txt", "append");
      fail("an unknown mode is refused");
    } catch (TextFileException expected) {
    }
    try {
      new TextFile(new File("no-such-dir", "missing.txt").getPath(), "read");
      fail("a missing file can't be read");
    } catch (TextFileException expected) {
    }
    File f = File.createTempFile("textfile", ".txt");
    f.deleteOnExit();
    TextFile in = new TextFile(f.getPath(), "read");
    try {
      in.patternRead(1);
      fail("no regular expression set");
    } catch (RuntimeException expected) {
      assertTrue(expected.getMessage().contains("no regular expression"));
    }
    try {
      // A pattern that does not compile is refused already in setRegexp.
      in.setRegexp("(unclosed");
      fail("a bad pattern is refused");
    } catch (TextFileException expected) {
    }
  }
}
