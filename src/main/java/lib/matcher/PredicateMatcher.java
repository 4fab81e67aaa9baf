/*
 * One check, matchesSafely, both decides a match and explains a mismatch; matches passes the
 * discarding NONE description.
 */
package lib.matcher;

public abstract class PredicateMatcher<T> extends AbstractMatcher<T> {
    protected abstract boolean matchesSafely(Object obj, Description description);

    public final void describeMismatch(Object obj, Description description) {
        matchesSafely(obj, description);
    }

    public final boolean matches(Object obj) {
        return matchesSafely(obj, Description.NONE);
    }
}
