/*
 * Checks that FileWithExtension walks a directory and returns only the names ending in the given
 * extension, then "" once all are returned.
 */
package com.selririx.scientific.lib.file.support;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

public class FileWithExtensionTest extends TestCase {

  public void testWalksNamesWithOneExtension() throws Exception {
    File dir = Files.createTempDirectory("ext").toFile();
    // "c.log" has another extension and "txt" has no dot, so only a.txt and b.txt should come
    // back.
    for (String name : new String[] { "a.txt", "b.txt", "c.log", "txt" }) {
      File f = new File(dir, name);
      f.createNewFile();
      f.deleteOnExit();
    }
    dir.deleteOnExit();
    FileWithExtension files = new FileWithExtension(dir.getPath(), "txt");
    List<String> names = new ArrayList<String>();
    for (String name = files.next(); name.length() > 0; name = files.next()) names.add(name);
    // Sorted first because the walk order is not assumed.
    Collections.sort(names);
    assertEquals(Arrays.asList("a.txt", "b.txt"), names);
    // Once exhausted, next keeps returning "".
    assertEquals("", files.next());
  }
}
