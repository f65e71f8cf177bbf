/*
 * Iterator base whose remove is final and always throws UnsupportedOperationException, so no
 * subclass can allow removal.
 */
package app.immutable;

import java.util.Iterator;

public abstract class ImmutableIterator<E> implements Iterator<E> {
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    protected ImmutableIterator() {
    }
}
