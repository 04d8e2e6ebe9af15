/*
 * Checks that Timestamp formats the current time with a given pattern, has a
 * date-time-with-milliseconds default, and yields an empty string for a pattern it cannot use.
 */
package com.selririx.scientific.lib.commonutil;

import java.time.LocalDate;

import junit.framework.TestCase;

public class TimestampTest extends TestCase {

  public void testCurrentTimeInPattern() {
    assertEquals(LocalDate.now().toString(), new Timestamp("yyyy-MM-dd").getCurrTimestamp());
    assertTrue(new Timestamp().getCurrTimestamp().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,\\d{3}"));
  }

  public void testInvalidPatternGivesEmpty() {
    assertEquals("", new Timestamp("yyyy-qq").getCurrTimestamp());
  }
}
