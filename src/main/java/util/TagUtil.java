package util;

/**
 * Looks up hidden text by its tag.
 */
public class TagUtil {
    /**
     * A lookup of hidden text: nothing is decoded here, the tag itself is returned.
     */
    public static String getText(String tag) {
        return tag;
    }
}
