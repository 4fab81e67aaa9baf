package lib.matcher.core;

import lib.matcher.AbstractMatcher;
import lib.matcher.Description;
import lib.matcher.Matcher;

/**
 * Matches strings that contain the given substring; a value that is no String never matches.
 */
public class ContainsStringMatcher extends AbstractMatcher<String> {
    private final String substring;

    public ContainsStringMatcher(String substring) {
        this.substring = substring;
    }

    public boolean matches(Object obj) {
        return obj instanceof String && ((String) obj).contains(substring);
    }

    public void describeTo(Description description) {
        description.append("a string containing ").appendValue(substring);
    }

    public static Matcher<String> containsString(String substring) {
        return new ContainsStringMatcher(substring);
    }
}
