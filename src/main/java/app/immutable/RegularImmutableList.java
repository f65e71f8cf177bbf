/*
 * Array-backed ImmutableList whose first arrayLength slots hold the elements. get checks the index
 * against arrayLength rather than against the array's length. The internal-array accessors expose
 * the range 0 to arrayLength to other code in the package.
 */
package app.immutable;

final class RegularImmutableList<E> extends ImmutableList<E> {
    /**
     * The single empty instance that empty(), fromArray and subList hand out.
     */
    static final ImmutableList<Object> emptyList = new RegularImmutableList<>(new Object[0], 0);
    final transient Object[] array;
    private final transient int arrayLength;

    RegularImmutableList(Object[] objArr, int i) {
        this.array = objArr;
        this.arrayLength = i;
    }

    public final E get(int i) {
        IndexChecks.checkElementIndex(i, this.arrayLength, "index");
        return (E) this.array[i];
    }

    @Override
    final int copyIntoArray(Object[] objArr, int i) {
        // A bulk copy of the live range replaces the parent's element-by-element loop.
        System.arraycopy(this.array, 0, objArr, i, this.arrayLength);
        return i + this.arrayLength;
    }

    @Override
    final Object[] internalArray() {
        return this.array;
    }

    @Override
    final int internalArrayStart() {
        return 0;
    }

    @Override
    final int internalArrayEnd() {
        return this.arrayLength;
    }

    /**
     * Never a partial view, so copyOf returns such a list as it is instead of copying it.
     */
    @Override
    final boolean isPartialView() {
        return false;
    }

    public final int size() {
        return this.arrayLength;
    }
}
