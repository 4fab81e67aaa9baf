/*
 * Static entry point that gathers the core matcher factories in one class; each method only
 * forwards its arguments to the corresponding core factory and returns the result. allOf has
 * overloads for two, three or any number of matchers, and eitherOf for two or three, with the
 * first argument fixing the type parameter.
 */
package lib.matcher;

import lib.matcher.core.AllOfMatcher;
import lib.matcher.core.AnythingMatcher;
import lib.matcher.core.ContainsStringMatcher;
import lib.matcher.core.EitherOfMatcher;
import lib.matcher.core.EqualToMatcher;
import lib.matcher.core.InstanceOfMatcher;
import lib.matcher.core.NotMatcher;
import lib.matcher.core.StartsWithMatcher;

public class Matchers {
    public static Matcher<Object> anything() {
        return AnythingMatcher.anything();
    }

    public static <T> Matcher<T> not(Matcher<T> matcher) {
        return NotMatcher.not(matcher);
    }

    public static <T> Matcher<T> allOf(Matcher<? super T> matcher, Matcher<? super T> matcher2) {
        return AllOfMatcher.allOf(matcher, matcher2);
    }

    public static <T> Matcher<T> allOf(Matcher<? super T> matcher, Matcher<? super T> matcher2, Matcher<? super T> matcher3) {
        return AllOfMatcher.allOf(matcher, matcher2, matcher3);
    }

    public static <T> Matcher<T> instanceOf(Class<T> cls) {
        return InstanceOfMatcher.instanceOf(cls);
    }

    public static <T> Matcher<T> equalTo(T operand) {
        return EqualToMatcher.equalTo(operand);
    }

    public static Matcher<String> containsString(String substring) {
        return ContainsStringMatcher.containsString(substring);
    }

    /**
     * Calls with two or three matchers resolve to the fixed overloads above, since Java prefers
     * fixed arity; other counts land here.
     */
    public static <T> Matcher<T> allOf(Matcher<? super T>... matchers) {
        return AllOfMatcher.allOf(matchers);
    }

    /**
     * Unlike allOf, returns the concrete EitherOfMatcher type, and only the first argument must be
     * exactly Matcher<T>.
     */
    public static <T> EitherOfMatcher<T> eitherOf(Matcher<T> matcher, Matcher<? super T> matcher2) {
        return EitherOfMatcher.eitherOf(matcher, matcher2);
    }

    public static <T> EitherOfMatcher<T> eitherOf(Matcher<T> matcher, Matcher<? super T> matcher2, Matcher<? super T> matcher3) {
        return EitherOfMatcher.eitherOf(matcher, matcher2, matcher3);
    }

    public static Matcher<String> startsWith(String prefix) {
        return StartsWithMatcher.startsWith(prefix);
    }
}
