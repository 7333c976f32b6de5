/*
 * Builds error text by appending a list or a throwable's message onto caller-supplied text, and
 * can pass the result to b.b with a tag.
 */
package app.errorlog;

import com.huawei.secure.android.common.encrypt.utils.b;

import java.util.ArrayList;

public abstract class ErrorLogUtils {

    public static String concatList(String message, ArrayList extraList) {
        StringBuilder msgStrBuilder = new StringBuilder(message);
        // Uses the list's toString, so "err" and a list of a and b give "err[a, b]".
        msgStrBuilder.append(extraList);
        return msgStrBuilder.toString();
    }

    public static String appendErrorMessage(Throwable throwable, StringBuilder msgStrBuilder) {
        msgStrBuilder.append(throwable.getMessage());
        return msgStrBuilder.toString();
    }

    public static void logErrorMessage(Exception e, StringBuilder msgStrBuilder, String tag) {
        msgStrBuilder.append(e.getMessage());
        b.b(tag, msgStrBuilder.toString());
    }
}
