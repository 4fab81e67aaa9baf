/*
 * Supplies a matcher for places that need one but should accept any value; it describes itself
 * with the single word "anything".
 */
package lib.matcher.core;

import lib.matcher.AbstractMatcher;
import lib.matcher.Description;
import lib.matcher.Matcher;

/**
 * Matches every value, null included.
 */
public class AnythingMatcher extends AbstractMatcher<Object> {
    public boolean matches(Object obj) {
        return true;
    }

    public void describeTo(Description description) {
        description.append("anything");
    }

    public static Matcher<Object> anything() {
        return new AnythingMatcher();
    }
}
