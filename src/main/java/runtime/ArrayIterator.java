/*
 * A read-only iterator that walks an array from index 0 up to its length.
 */
package runtime;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator<T>
implements Iterator<T>,
kotlin.jvm.internal.markers.KMappedMarker {
    public final T[] array;
    /**
     * The next position to return. It starts at 0 and equals array.length once the iterator is
     * exhausted.
     */
    public int index;

    public ArrayIterator(T[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public T next() {
        // A read past the end is caught rather than checked beforehand. The index is stepped back
        // so hasNext stays false, and NoSuchElementException is thrown as Iterator requires.
        try {
            Object[] objectArray = this.array;
            int n = this.index;
            this.index = n + 1;
            return (T)objectArray[n];
        }
        catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            --this.index;
            String string = arrayIndexOutOfBoundsException.getMessage();
            throw new NoSuchElementException(string);
        }
    }

    @Override
    public void remove() {
        String string = "Operation is not supported for read-only collection";
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException(string);
        throw unsupportedOperationException;
    }
}
