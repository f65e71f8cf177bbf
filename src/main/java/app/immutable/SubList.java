/*
 * A view over a contiguous range of a parent ImmutableList that holds no elements of its own.
 * Indexes are checked against length and shifted by offset into the parent. A sublist of this view
 * is requested from the parent with shifted bounds instead of wrapping this view.
 */
package app.immutable;

final class SubList extends ImmutableList {
    final transient int length;
    final transient int offset;
    final ImmutableList parentList;

    @Override
    final boolean isPartialView() {
        return true;
    }

    SubList(ImmutableList parentList, int offset, int length) {
        super();
        this.parentList = parentList;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final Object get(int i) {
        IndexChecks.checkElementIndex(i, this.length, "index");
        // For example, with offset 2, index 1 reads parent element 3.
        return this.parentList.get(i + this.offset);
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.length);
        ImmutableList list = this.parentList;
        int start = this.offset;
        return list.subList(fromIndex + start, toIndex + start);
    }

    @Override
    final int internalOffset() {
        return this.parentList.internalOffset() + this.offset;
    }

    @Override
    final int internalEnd() {
        // One past this view's last slot in the backing array, measured from the parent's internal
        // offset.
        return this.parentList.internalOffset() + this.offset + this.length;
    }

    @Override
    final Object[] internalArray() {
        return this.parentList.internalArray();
    }
}
