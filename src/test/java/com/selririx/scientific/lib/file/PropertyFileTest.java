/*
 * Exercises PropertyFile on temporary files: key lookup and in-place replacement, sorting entries
 * on disk, and finding keys that occur more than once.
 */
package com.selririx.scientific.lib.file;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import junit.framework.TestCase;

public class PropertyFileTest extends TestCase {

  /**
   * Each call gives a fresh temp file removed at JVM exit, so every case starts from known text.
   */
  private File write(String content) throws Exception {
    File f = File.createTempFile("props", ".properties");
    f.deleteOnExit();
    Files.writeString(f.toPath(), content);
    return f;
  }

  public void testFindKeyAndReplace() throws Exception {
    PropertyFile p = new PropertyFile(write("db.host=alpha\ndb.port=5432\n").getPath(), "read");
    assertEquals("5432", p.findKey("db.port"));
    p.replace("db.host", "beta");
    assertTrue(p.getFullContent().contains("db.host=beta"));
    assertEquals("beta", p.findKey("db.host"));
    // Replacing a key that is absent throws TextFileException, whose text says the key is not
    // found.
    try {
      p.replace("db.user", "x");
      fail("a missing key can't be replaced");
    } catch (TextFileException expected) {
      assertTrue(expected.toString().contains("is not found"));
    }
  }

  public void testSortPropertiesKeepsContinuedValue() throws Exception {
    // alpha has an empty value followed by two lines without "=", and the expected output shows
    // those lines move with alpha and end before mid.
    File f = write("zeta=1\nalpha=\nline one\nline two\nmid=3\n");
    new PropertyFile(f.getPath(), "read").sortProperties();
    assertEquals("alpha=\nline one\nline two\nmid=3\nzeta=1\n", Files.readString(f.toPath()));

    File g = write("b=2\na=1\n");
    // The same sort reached through the URI constructor.
    new PropertyFile(g.toURI()).sortProperties();
    assertEquals("a=1\nb=2\n", Files.readString(g.toPath()));
  }

  public void testDuplicateItem() throws Exception {
    // The key a, seen twice, is reported; a file with no repeated key gives null rather than an
    // empty list.
    assertEquals(Arrays.asList("a"), new PropertyFile(write("a=1\nb=2\na=3\n").getPath(), "read").DuplicateItem());
    assertNull(new PropertyFile(write("a=1\nb=2\n").getPath(), "read").DuplicateItem());
  }
}
