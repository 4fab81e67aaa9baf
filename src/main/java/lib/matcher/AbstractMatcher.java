/*
 * Base for matchers that supplies a default mismatch text, "was" plus the value, and a toString
 * that renders the matcher's own description.
 */
package lib.matcher;

public abstract class AbstractMatcher<T> implements Matcher<T> {
    @Deprecated
    public final void _dont_implement_Matcher___instead_extend_AbstractMatcher_() {
    }

    public void describeMismatch(Object obj, Description description) {
        description.append("was ").appendValue(obj);
    }

    public String toString() {
        return StringDescription.asString(this);
    }
}
