/*
 * Combines a list of matchers with logical AND. Matching walks them in list order and stops at the
 * first failure, writing that matcher and then its own mismatch explanation into the description.
 * describeTo joins all of them with "and" inside parentheses. The static allOf overloads wrap two,
 * three or any number of matchers in a fixed-size list.
 */
package lib.matcher.core;

import lib.matcher.Description;
import lib.matcher.Matcher;
import lib.matcher.PredicateMatcher;

import java.util.Arrays;
import java.util.List;

/**
 * Matches when every given matcher does. The mismatch names the first one that fails, and why.
 */
public class AllOfMatcher<T> extends PredicateMatcher<T> {
    private final List<Matcher<? super T>> matchers;

    public AllOfMatcher(List<Matcher<? super T>> matchers) {
        this.matchers = matchers;
    }

    protected boolean matchesSafely(Object obj, Description description) {
        // An empty list matches every value, since the loop never runs and the method falls
        // through to true.
        for (Matcher<? super T> matcher : matchers) {
            if (!matcher.matches(obj)) {
                description.append(matcher).append(" ");
                matcher.describeMismatch(obj, description);
                return false;
            }
        }
        return true;
    }

    public void describeTo(Description description) {
        description.appendList("(", " and ", ")", matchers);
    }

    public static <T> Matcher<T> allOf(Matcher<? super T> matcher, Matcher<? super T> matcher2) {
        return new AllOfMatcher<>(Arrays.asList(matcher, matcher2));
    }

    public static <T> Matcher<T> allOf(Matcher<? super T> matcher, Matcher<? super T> matcher2, Matcher<? super T> matcher3) {
        return new AllOfMatcher<>(Arrays.asList(matcher, matcher2, matcher3));
    }

    @SafeVarargs
    public static <T> Matcher<T> allOf(Matcher<? super T>... matchers) {
        return new AllOfMatcher<T>(Arrays.asList(matchers));
    }
}
