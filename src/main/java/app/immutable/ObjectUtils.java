/*
 * Null-tolerant equality: true when both references are the same, including both null. Otherwise
 * it is false if first is null, and first.equals decides in every other case.
 */
package app.immutable;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class ObjectUtils extends ObjectUtilsBase {
    public static boolean equal(@NullableDecl Object first, @NullableDecl Object second) {
        if (first == second) {
            return true;
        }
        if (first == null) {
            return false;
        }
        return first.equals(second);
    }
}
