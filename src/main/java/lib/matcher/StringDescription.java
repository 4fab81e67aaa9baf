/*
 * Writes descriptions into an Appendable, a new StringBuilder by default, and reads them back
 * through toString. asString describes an object into a fresh instance and returns the text.
 */
package lib.matcher;

import java.io.IOException;

public class StringDescription extends DescriptionBuilder {
    private final Appendable out;

    public StringDescription() {
        this(new StringBuilder());
    }

    public StringDescription(Appendable appendable) {
        this.out = appendable;
    }

    protected void appendChar(char c) {
        try {
            this.out.append(c);
        } catch (IOException e) {
            // Appendable may throw IOException; it is rethrown unchecked because the overridden
            // methods declare no checked exceptions.
            throw new RuntimeException("Could not write description", e);
        }
    }

    protected void appendText(String str) {
        try {
            this.out.append(str);
        } catch (IOException e) {
            throw new RuntimeException("Could not write description", e);
        }
    }

    public static String asString(SelfDescribing selfDescribing) {
        Description stringDescription = new StringDescription();
        stringDescription.append(selfDescribing);
        return stringDescription.toString();
    }

    public String toString() {
        return this.out.toString();
    }
}
