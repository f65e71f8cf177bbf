/*
 * List-iterator base that extends ImmutableIterator's blocked remove: add and set are final and
 * always throw UnsupportedOperationException, leaving only navigation and reading.
 */
package app.immutable;

import java.util.ListIterator;

public abstract class ReadOnlyListIterator<E> extends ImmutableIterator<E> implements ListIterator<E> {
    @Deprecated
    public final void add(E e) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final void set(E e) {
        throw new UnsupportedOperationException();
    }

    protected ReadOnlyListIterator() {
    }
}
