/*
 * Tests the matcher library: whether each matcher accepts a value, how equalTo treats arrays and
 * null, the text a matcher and its mismatch produce, and how StringDescription formats values.
 * Each of the two helpers below uses a fresh StringDescription and returns its text.
 */
package lib.matcher;

import static lib.matcher.Matchers.allOf;
import static lib.matcher.Matchers.anything;
import static lib.matcher.Matchers.containsString;
import static lib.matcher.Matchers.eitherOf;
import static lib.matcher.Matchers.equalTo;
import static lib.matcher.Matchers.instanceOf;
import static lib.matcher.Matchers.not;
import static lib.matcher.Matchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class MatchersTest {
    /**
     * Returns only what describeMismatch writes for the value, such as "was <5L>" for equalTo(4L)
     * given 5L.
     */
    static String mismatch(Matcher<?> matcher, Object value) {
        Description description = new StringDescription();
        matcher.describeMismatch(value, description);
        return description.toString();
    }

    /**
     * Shows how appendValue formats a single value, so the assertions below can check its quoting
     * and type suffixes directly.
     */
    static String value(Object value) {
        return new StringDescription().appendValue(value).toString();
    }

    @Test
    public void eachMatcherSaysWhetherAValueMatches() {
        assertTrue(anything().matches(null));
        assertTrue(not(equalTo(1)).matches(2));
        assertFalse(not(equalTo(1)).matches(1));
        assertTrue(allOf(startsWith("a"), containsString("b")).matches("ab"));
        assertFalse(allOf(startsWith("a"), containsString("b"), containsString("c")).matches("ab"));
        // Only the fourth matcher fails, so allOf must check every argument and not just the first
        // few.
        assertFalse(allOf(startsWith("a"), startsWith("ab"), startsWith("abc"), startsWith("b")).matches("abc"));
        assertTrue(instanceOf(Number.class).matches(1L));
        assertFalse(instanceOf(Number.class).matches("1"));
        // Even Object does not match null, just as Java's instanceof gives false for null.
        assertFalse(instanceOf(Object.class).matches(null));
        assertTrue(eitherOf(equalTo("a"), equalTo("b")).matches("b"));
        assertFalse(eitherOf(equalTo("a"), equalTo("b"), equalTo("c")).matches("d"));
        assertFalse(containsString("b").matches("ac"));
        assertFalse(startsWith("b").matches("ab"));
        // The Integer 1 is not converted to text, so a string matcher rejects it.
        assertFalse(startsWith("1").matches(1));
    }

    @Test
    public void equalToComparesArraysByContentAndNullOnlyToNull() {
        assertTrue(equalTo(new int[]{1, 2}).matches(new int[]{1, 2}));
        assertFalse(equalTo(new int[]{1, 2}).matches(new int[]{2, 1}));
        assertTrue(equalTo(null).matches(null));
        assertFalse(equalTo(null).matches("null"));
        assertFalse(equalTo("a").matches(null));
    }

    @Test
    public void matchersAndMismatchesDescribeThemselves() {
        Matcher<String> matcher = allOf(startsWith("a"), not(containsString("b")));
        assertEquals("(a string starting with \"a\" and not a string containing \"b\")", matcher.toString());
        // The mismatch names only the part of allOf that failed, followed by the value.
        assertEquals("not a string containing \"b\" was \"ab\"", mismatch(matcher, "ab"));
        assertEquals("(an instance of java.lang.String or <1>)", eitherOf(instanceOf(String.class), equalTo((Object) 1)).toString());
        assertEquals("anything", anything().toString());
        assertEquals("was <5L>", mismatch(equalTo(4L), 5L));
    }

    @Test
    public void valuesAreQuotedEscapedAndSuffixed() {
        assertEquals("\"a\\\"b\\t\\n\\r\"", value("a\"b\t\n\r"));
        assertEquals("\"\\\"\"", value('"'));
        // The suffix shows the type: s for short, L for long and F for float, while int and double
        // get none.
        assertEquals("<1s> <2L> <3.0F> <4> <5.0>",
                value((short) 1) + " " + value(2L) + " " + value(3f) + " " + value(4) + " " + value(5.0));
        assertEquals("null", value(null));
        assertEquals("[\"a\", <2>]", value(new Object[]{"a", 2}));
        assertEquals("[<1>, <2>]", value(new int[]{1, 2}));
        assertEquals("[]", value(new String[0]));
        // Each element is written as its matcher's description, between the given start, separator
        // and end.
        assertEquals("{<1>; <2>}", new StringDescription().appendList("{", "; ", "}",
                Arrays.asList(equalTo(1), equalTo(2))).toString());
    }
}
