/*
 * Read-only list built on ImmutableCollection. copyOf and fromArray produce array-backed
 * RegularImmutableList instances and reuse one shared empty instance for zero elements, and each
 * index-based mutator here throws UnsupportedOperationException. Lookups, equality, hashing and
 * copying are written in terms of size() and get(), which subclasses provide. Iteration goes
 * through ImmutableListIterator from a start position.
 */
package app.immutable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public abstract class ImmutableList<E> extends ImmutableCollection<E> implements List<E>, RandomAccess {
    /**
     * One iterator shared by every empty list, returned by listIterator so that empty lists
     * allocate none.
     */
    private static final ReadOnlyListIterator<Object> emptyListIterator = new ImmutableListIterator<>(RegularImmutableList.emptyList, 0);

    ImmutableList() {
    }

    public static <E> ImmutableList<E> empty() {
        return (ImmutableList<E>) RegularImmutableList.emptyList;
    }

    /**
     * An immutable input is reused through asList() unless it is a partial view, which is copied
     * into its own array. Any other collection is copied via toArray and scanned for nulls: [a,
     * null] throws NullPointerException with the message "at index 1".
     */
    public static <E> ImmutableList<E> copyOf(Collection<? extends E> collection) {
        if (collection instanceof ImmutableCollection) {
            ImmutableList asList = ((ImmutableCollection) collection).asList();
            if (asList.isPartialView()) {
                Object[] array = asList.toArray();
                asList = fromArray(array, array.length);
            }
            return asList;
        }
        Object[] array2 = collection.toArray();
        int length = array2.length;
        for (int i = 0; i < length; i++) {
            if (array2[i] == null) {
                throw new NullPointerException(new StringBuilder(20).append("at index ").append(i).toString());
            }
        }
        return fromArray(array2, length);
    }

    /**
     * Stores objArr without copying it; i is the element count, and 0 returns the shared empty
     * list.
     */
    static <E> ImmutableList<E> fromArray(Object[] objArr, int i) {
        if (i == 0) {
            return (ImmutableList<E>) RegularImmutableList.emptyList;
        }
        return new RegularImmutableList<>(objArr, i);
    }

    @Deprecated
    public final void add(int i, E obj) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final boolean addAll(int i, Collection<? extends E> collection) {
        throw new UnsupportedOperationException();
    }

    public final boolean contains(@NullableDecl Object obj) {
        return indexOf(obj) >= 0;
    }

    /**
     * Follows the List contract: sizes must match and elements must be pairwise equal in order.
     * Random-access lists are compared by index, others by walking both iterators.
     */
    public final boolean equals(@NullableDecl Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof List) {
            List list = (List) obj;
            int size = size();
            if (size == list.size()) {
                if (list instanceof RandomAccess) {
                    for (int i = 0; i < size; i++) {
                        if (!ObjectUtils.equal(get(i), list.get(i))) {
                            return false;
                        }
                    }
                    return true;
                }
                Iterator it = iterator();
                Iterator it2 = list.iterator();
                while (it.hasNext()) {
                    if (!it2.hasNext() || !ObjectUtils.equal(it.next(), it2.next())) {
                        return false;
                    }
                }
                // Sizes already matched, so this only catches a list whose iterator yields more
                // elements than its size reports.
                return !it2.hasNext();
            }
        }
        return false;
    }

    @Override
    public final ImmutableIterator<E> iterator2() {
        return listIterator(0);
    }

    /**
     * Uses the same formula as List.hashCode, so equal lists of other types hash alike: [2] gives
     * 31·1 + 2 = 33. Each element is dereferenced directly.
     */
    public final int hashCode() {
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            i = (i * 31) + get(i2).hashCode();
        }
        return i;
    }

    /**
     * Linear scan from the front using obj.equals; a null obj returns -1 without scanning, and
     * contains builds on this.
     */
    public final int indexOf(@NullableDecl Object obj) {
        int i = -1;
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i2 = 0; i2 < size; i2++) {
            if (obj.equals(get(i2))) {
                i = i2;
                break;
            }
        }
        return i;
    }

    public final Iterator iterator() {
        return listIterator(0);
    }

    /**
     * Scans from the back, so with duplicates it returns the highest matching index.
     */
    public final int lastIndexOf(@NullableDecl Object obj) {
        int i = -1;
        if (obj == null) {
            return -1;
        }
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                i = size;
                break;
            }
        }
        return i;
    }

    public final ListIterator listIterator() {
        return listIterator(0);
    }

    /**
     * Writes the elements into objArr starting at offset i and returns the next free slot: offset
     * 2 with three elements fills slots 2 to 4 and returns 5.
     */
    @Override
    int copyIntoArray(Object[] objArr, int i) {
        int size = size();
        for (int i2 = 0; i2 < size; i2++) {
            objArr[i + i2] = get(i2);
        }
        return i + size;
    }

    /**
     * After the range check, i2 is reused as the sublist length, not its end: subList(1, 3) on
     * five elements builds SubList(this, 1, 2). A full range returns this, and an empty range
     * returns the shared empty list.
     */
    public ImmutableList<E> subList(int i, int i2) {
        IndexChecks.checkRange(i, i2, size());
        i2 -= i;
        if (i2 == size()) {
            return this;
        }
        if (i2 == 0) {
            return (ImmutableList<E>) RegularImmutableList.emptyList;
        }
        return new SubList(this, i, i2);
    }

    /**
     * Any valid start on an empty list yields the shared emptyListIterator.
     */
    public final ReadOnlyListIterator<E> listIterator(int i) {
        IndexChecks.checkPositionIndex(i, size(), "index");
        if (isEmpty()) {
            return (ReadOnlyListIterator<E>) emptyListIterator;
        }
        return new ImmutableListIterator<>(this, i);
    }

    @Deprecated
    public final E remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final E set(int i, E obj) {
        throw new UnsupportedOperationException();
    }

    /**
     * A list is already its own list view; copyOf relies on this to return an immutable list
     * unchanged.
     */
    @Override
    public final ImmutableList<E> asList() {
        return this;
    }
}
