/*
 * Pins the results of the Utils helpers for fixed inputs: arithmetic helpers first, then builders
 * that join strings, ints and floats.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {
    @Test
    public void arithmetic() {
        // For these inputs lerp gives 12.5, and hashMix adds the float's hash to 7 before
        // multiplying by 31.
        assertEquals(12.5f, Utils.lerp(20, 10, 0.25f, 10), 0);
        assertEquals((Float.hashCode(1.5f) + 7) * 31, Utils.hashMix(1.5f, 7, 31));
        assertEquals(3, Utils.scaleOffset(3, 4, 5, 1));
        assertEquals(Integer.MIN_VALUE / 2, Utils.scaleOffset(65536, 32768, 2, 0));
        assertEquals(7, Utils.stringLengthOffset("ba", 5));
        // A null string gives 9, two more than "ba" gives.
        assertEquals(9, Utils.stringLengthOffset(null, 5));
    }

    @Test
    public void stringBuilders() {
        // Each result holds only the string and number arguments in order; the leading int never
        // shows in the text.
        assertEquals("letter4", Utils.concatStringInt(2, "letter", 4));
        assertEquals("a1b2", Utils.concatMixed(1, "a", 1, "b", 2));
        assertEquals("ab", Utils.concatThree(1, "a", "b"));
        assertEquals("abc", Utils.concatFour(1, "a", "b", "c"));
        assertEquals("abcd", Utils.concatFive(1, "a", "b", "c", "d"));
        assertEquals("abcd", Utils.newSizedBuilder(1, "a", "b", "c", "d").toString());
        assertEquals("a1", Utils.concatStrInt("a", 1));
        assertEquals("ab", Utils.concatStrings("a", "b"));
        assertEquals("abc", Utils.concatStrThree("a", "b", "c"));
        assertEquals("x1.5y", Utils.appendFloat(new StringBuilder("x"), 1.5f, "y"));
        assertEquals("xab", Utils.appendStrings(new StringBuilder("x"), "a", "b"));
        assertEquals("/b/", Utils.newBuilder("/").append("b").append("/").toString());
    }
}
