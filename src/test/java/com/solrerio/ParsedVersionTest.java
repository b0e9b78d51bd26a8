/*
 * Checks that ParsedVersion splits a dotted version with a dash build part into numbers, and
 * compares and equates versions by those numbers.
 */
package com.solrerio;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L3: version parts and order. */
public class ParsedVersionTest {
    @Test
    public void partsOrderAndEquality() {
        ParsedVersion version = new ParsedVersion("1.2.3-4");
        assertEquals(Integer.valueOf(1), version.major);
        assertEquals(Integer.valueOf(2), version.minor);
        assertEquals(Integer.valueOf(3), version.patch);
        assertEquals(Integer.valueOf(4), version.build);
        // Parts compare as numbers, so 10 is above 9, and a missing patch part counts the same as
        // 0.
        assertTrue(new ParsedVersion("1.10").compareTo(new ParsedVersion("1.9")) > 0);
        assertEquals(new ParsedVersion("1.0"), new ParsedVersion("1.0.0"));
    }
}
