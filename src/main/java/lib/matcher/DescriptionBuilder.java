/*
 * Implements Description on top of two primitive writes, appendChar and appendText, which
 * subclasses supply. appendValue formats by type: strings and chars quoted with escapes, Short,
 * Long and Float bracketed with a type suffix, arrays listed element by element, and anything else
 * bracketed. Lists are written as start, items joined by the separator, then end.
 */
package lib.matcher;

import lib.matcher.internal.ArrayIterator;
import lib.matcher.internal.SelfDescribingValueIterator;

import java.util.Iterator;

public abstract class DescriptionBuilder implements Description {
    /**
     * The flag puts the separator before every item but the first; an empty iterator writes just
     * start then end, e.g. "[" then "]".
     */
    private Description appendDescriptions(String start, String separator, String end, Iterator<? extends SelfDescribing> it) {
        appendText(start);
        boolean separate = false;
        while (it.hasNext()) {
            if (separate) {
                appendText(separator);
            }
            append(it.next());
            separate = true;
        }
        appendText(end);
        return this;
    }

    private <T> Description appendIterator(String start, String separator, String end, Iterator<T> it) {
        // Adapts the plain iterator with SelfDescribingValueIterator so it can feed
        // appendDescriptions, which takes SelfDescribing items.
        appendDescriptions(start, separator, end, new SelfDescribingValueIterator(it));
        return this;
    }

    /**
     * When toString throws, falls back to class name, "@" and hex hash code, so one value cannot
     * abort the whole description.
     */
    private String safeToString(Object obj) {
        try {
            return String.valueOf(obj);
        } catch (Exception unused) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(obj.getClass().getName());
            stringBuilder.append("@");
            stringBuilder.append(Integer.toHexString(obj.hashCode()));
            return stringBuilder.toString();
        }
    }

    private void appendEscapedChar(char c) {
        // Starts as the escaped quote, which is what remains when c is a double quote; tab,
        // newline and CR overwrite it with their own escapes, and any other char is written as is.
        String escaped = "\\\"";
        if (c != '\t') {
            if (c != '\n') {
                if (c != '\r') {
                    if (c != '\"') {
                        appendChar(c);
                        return;
                    }
                } else {
                    escaped = "\\r";
                }
            } else {
                escaped = "\\n";
            }
        } else {
            escaped = "\\t";
        }
        appendText(escaped);
    }

    private void appendQuoted(String str) {
        // E.g. the two chars a and tab are written as quote, a, backslash, t, quote.
        appendChar('\"');
        for (int i = 0; i < str.length(); i++) {
            appendEscapedChar(str.charAt(i));
        }
        appendChar('\"');
    }

    /**
     * Subclasses decide where output goes; every write made by this class's own code ends in one
     * of these two.
     */
    protected abstract void appendChar(char c);

    protected abstract void appendText(String str);

    public Description append(SelfDescribing selfDescribing) {
        selfDescribing.describeTo(this);
        return this;
    }

    public Description appendValue(Object obj) {
        // null is written as the bare word null, with no quotes or brackets.
        if (obj == null) {
            return append("null");
        }
        if (obj instanceof String) {
            appendQuoted((String) obj);
        } else if (obj instanceof Character) {
            appendChar('\"');
            appendEscapedChar(((Character) obj).charValue());
            appendChar('\"');
        } else if (obj instanceof Short) {
            appendChar('<');
            appendText(safeToString(obj));
            // The suffix goes through append(String), which writes the same text as appendText;
            // e.g. Short 5 gives <5s> and Long 5 gives <5L>.
            append("s>");
        } else if (obj instanceof Long) {
            appendChar('<');
            appendText(safeToString(obj));
            append("L>");
        } else if (obj instanceof Float) {
            appendChar('<');
            appendText(safeToString(obj));
            append("F>");
        } else if (obj.getClass().isArray()) {
            appendIterator("[", ", ", "]", new ArrayIterator(obj));
        } else {
            appendChar('<');
            appendText(safeToString(obj));
            appendChar('>');
        }
        return this;
    }

    public Description append(String str) {
        appendText(str);
        return this;
    }

    public Description appendList(String start, String separator, String end, Iterable<? extends SelfDescribing> iterable) {
        appendDescriptions(start, separator, end, iterable.iterator());
        return this;
    }
}
