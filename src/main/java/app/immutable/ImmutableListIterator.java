/*
 * Walks an ImmutableList by index, fetching each element with list.get as IndexedIterator moves
 * the cursor.
 */
package app.immutable;

final class ImmutableListIterator<E> extends IndexedIterator<E> {
    private final ImmutableList<E> list;

    ImmutableListIterator(ImmutableList<E> list, int index) {
        super(list.size(), index);
        this.list = list;
    }

    @Override
    protected final E getElement(int i) {
        return list.get(i);
    }
}
