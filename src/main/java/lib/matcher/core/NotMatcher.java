/*
 * Inverts another matcher's result and prefixes that matcher's description with "not "; for
 * example not(equalTo(3)) fails on 3 and matches 4.
 */
package lib.matcher.core;

import lib.matcher.AbstractMatcher;
import lib.matcher.Description;
import lib.matcher.Matcher;

/**
 * Matches when the wrapped matcher does not.
 */
public class NotMatcher<T> extends AbstractMatcher<T> {
    private final Matcher<T> matcher;

    public NotMatcher(Matcher<T> matcher) {
        this.matcher = matcher;
    }

    public boolean matches(Object obj) {
        return !matcher.matches(obj);
    }

    public void describeTo(Description description) {
        description.append("not ").append(matcher);
    }

    public static <T> Matcher<T> not(Matcher<T> matcher) {
        return new NotMatcher<>(matcher);
    }
}
