/*
 * Provides a two-way list iterator over a fixed size and leaves only element lookup to subclasses.
 * The size is captured once, and the cursor sits between elements: next reads and then advances,
 * while previous steps back and then reads.
 */
package app.immutable;

import java.util.NoSuchElementException;

abstract class IndexedIterator<E> extends ReadOnlyListIterator<E> {
    protected abstract E getElement(int index);

    private final int size;
    private int position;

    protected IndexedIterator(int size, int position) {
        // Positions 0 through size inclusive are allowed; size starts past the last element.
        IndexChecks.checkPositionIndex(position, size, "index");
        this.size = size;
        this.position = position;
    }

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final E next() {
        if (hasNext()) {
            return getElement(position++);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final E previous() {
        if (hasPrevious()) {
            return getElement(--position);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final int previousIndex() {
        return position - 1;
    }
}
