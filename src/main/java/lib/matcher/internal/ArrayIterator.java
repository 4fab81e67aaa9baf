package lib.matcher.internal;

import java.lang.reflect.Array;
import java.util.Iterator;

/**
 * Iterates over the elements of any array, primitive arrays too (they come boxed).
 */
public class ArrayIterator implements Iterator<Object> {
    private final Object array;
    private int index = 0;

    public ArrayIterator(Object array) {
        this.array = array;
    }

    public boolean hasNext() {
        return index < Array.getLength(array);
    }

    public Object next() {
        return Array.get(array, index++);
    }
}
