package util;

import android.content.Context;

/**
 * Reports a failed licence check to support.
 */
public class MailUtil {
    /**
     * E-mails the check's code to the support address.
     */
    public static void sendReport(Context context, CheckResult result) {
        AppUtils.sendEmail(context, new String[]{"support@developer.example"}, AppUtils.getEmailSubject(context),
                TagUtil.getText("RRE") + ":" + result.getCode());
    }
}
