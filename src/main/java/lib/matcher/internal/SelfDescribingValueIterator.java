/*
 * Adapts an iterator of plain values into SelfDescribing items: each next() pulls one value and
 * returns a lambda that later writes it with appendValue, while hasNext delegates.
 */
package lib.matcher.internal;

import lib.matcher.SelfDescribing;

import java.util.Iterator;

/**
 * Wraps each value so that it describes itself with appendValue.
 */
public class SelfDescribingValueIterator<T> implements Iterator<SelfDescribing> {
    private final Iterator<T> values;

    public SelfDescribingValueIterator(Iterator<T> values) {
        this.values = values;
    }

    public boolean hasNext() {
        return values.hasNext();
    }

    public SelfDescribing next() {
        T value = values.next();
        return description -> description.appendValue(value);
    }
}
