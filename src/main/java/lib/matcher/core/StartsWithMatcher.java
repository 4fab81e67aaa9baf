package lib.matcher.core;

import lib.matcher.AbstractMatcher;
import lib.matcher.Description;
import lib.matcher.Matcher;

/**
 * Matches strings that start with the given prefix; a value that is no String never matches.
 */
public class StartsWithMatcher extends AbstractMatcher<String> {
    private final String prefix;

    public StartsWithMatcher(String prefix) {
        this.prefix = prefix;
    }

    public boolean matches(Object obj) {
        return obj instanceof String && ((String) obj).startsWith(prefix);
    }

    public void describeTo(Description description) {
        description.append("a string starting with ").appendValue(prefix);
    }

    public static Matcher<String> startsWith(String prefix) {
        return new StartsWithMatcher(prefix);
    }
}
