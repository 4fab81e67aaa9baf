/*
 * A chainable sink that matchers write text, values and separated lists into; each method returns
 * a Description so calls can be chained.
 */
package lib.matcher;

public interface Description {
    /**
     * Shared instance that discards everything appended to it; used where a description is
     * required but its output is not wanted.
     */
    public static final Description NONE = new NullDescription();

    public static final class NullDescription implements Description {
        public Description append(SelfDescribing selfDescribing) {
            return this;
        }

        public Description appendValue(Object obj) {
            return this;
        }

        public Description append(String str) {
            return this;
        }

        public Description appendList(String start, String separator, String end, Iterable<? extends SelfDescribing> iterable) {
            return this;
        }

        public String toString() {
            return "";
        }
    }

    Description append(SelfDescribing selfDescribing);

    Description append(String str);

    Description appendList(String start, String separator, String end, Iterable<? extends SelfDescribing> iterable);

    Description appendValue(Object obj);
}
