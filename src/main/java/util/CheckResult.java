package util;

/**
 * Answer of the licence check: whether it failed, and its code.
 */
public class CheckResult {
    private final boolean error;
    private final int code;

    public CheckResult(boolean error, int code) {
        this.error = error;
        this.code = code;
    }

    public boolean isError() {
        return error;
    }

    public int getCode() {
        return code;
    }
}
