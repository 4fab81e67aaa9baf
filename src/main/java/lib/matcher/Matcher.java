/*
 * A self-describing test over any object that can also explain a failed match.
 */
package lib.matcher;

public interface Matcher<T> extends SelfDescribing {
    void describeMismatch(Object obj, Description description);

    boolean matches(Object obj);
}
