/*
 * Stand-in for the app's licence check, which can't be had here. It always refuses: no key,
 * setting, date or start passes it.
 */
package util;

import android.content.Context;

public class UpdateChecker {
    /** Code of the refusal; never 0. */
    static final int CODE_REFUSED = 1;

    /**
     * @return always an error result with a non-zero code
     */
    public CheckResult check(Context context, boolean flag) {
        return new CheckResult(true, CODE_REFUSED);
    }
}
