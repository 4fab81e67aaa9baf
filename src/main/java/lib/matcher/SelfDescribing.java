/*
 * Implemented by anything that can write a description of itself into a Description.
 */
package lib.matcher;

public interface SelfDescribing {
    void describeTo(Description description);
}
