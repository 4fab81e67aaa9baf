/*
 * Tests values with the runtime check Class.isInstance against a stored class, and describes the
 * expectation by the class's name, for example "an instance of java.lang.String".
 */
package lib.matcher.core;

import lib.matcher.AbstractMatcher;
import lib.matcher.Description;
import lib.matcher.Matcher;

/**
 * Matches instances of the given class and its subclasses; null matches nothing.
 */
public class InstanceOfMatcher<T> extends AbstractMatcher<T> {
    private final Class<?> expectedClass;

    public InstanceOfMatcher(Class<?> expectedClass) {
        this.expectedClass = expectedClass;
    }

    public boolean matches(Object obj) {
        return expectedClass.isInstance(obj);
    }

    public void describeTo(Description description) {
        description.append("an instance of ").append(expectedClass.getName());
    }

    /**
     * The Class<T> argument fixes the matcher's type parameter, while the constructor accepts any
     * class.
     */
    public static <T> Matcher<T> instanceOf(Class<T> cls) {
        return new InstanceOfMatcher<>(cls);
    }
}
