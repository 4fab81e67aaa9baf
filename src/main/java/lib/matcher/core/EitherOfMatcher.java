/*
 * Combines matchers with logical OR: matches tries them in list order and returns true at the
 * first success, and describeTo joins them with "or" in parentheses. The eitherOf factories take
 * two or three matchers and type the result from the first one.
 */
package lib.matcher.core;

import lib.matcher.AbstractMatcher;
import lib.matcher.Description;
import lib.matcher.Matcher;

import java.util.Arrays;
import java.util.List;

/**
 * Matches when any of the given matchers does.
 */
public class EitherOfMatcher<T> extends AbstractMatcher<T> {
    private final List<Matcher<? super T>> matchers;

    public EitherOfMatcher(List<Matcher<? super T>> matchers) {
        this.matchers = matchers;
    }

    public boolean matches(Object obj) {
        // An empty list never matches, because the loop finds no success and the method returns
        // false.
        for (Matcher<? super T> matcher : matchers) {
            if (matcher.matches(obj)) {
                return true;
            }
        }
        return false;
    }

    public void describeTo(Description description) {
        description.appendList("(", " or ", ")", matchers);
    }

    public static <T> EitherOfMatcher<T> eitherOf(Matcher<T> matcher, Matcher<? super T> matcher2) {
        return new EitherOfMatcher<>(Arrays.asList(matcher, matcher2));
    }

    public static <T> EitherOfMatcher<T> eitherOf(Matcher<T> matcher, Matcher<? super T> matcher2, Matcher<? super T> matcher3) {
        return new EitherOfMatcher<>(Arrays.asList(matcher, matcher2, matcher3));
    }
}
