package lib.matcher.core;

import lib.matcher.AbstractMatcher;
import lib.matcher.Description;
import lib.matcher.Matcher;

import java.util.Objects;

/**
 * Matches values equal to the expected one; arrays are compared by content, and null is equal
 * only to null.
 */
public class EqualToMatcher<T> extends AbstractMatcher<T> {
    private final Object expected;

    public EqualToMatcher(T expected) {
        this.expected = expected;
    }

    public boolean matches(Object obj) {
        return Objects.deepEquals(obj, expected);
    }

    public void describeTo(Description description) {
        description.appendValue(expected);
    }

    public static <T> Matcher<T> equalTo(T operand) {
        return new EqualToMatcher<>(operand);
    }
}
