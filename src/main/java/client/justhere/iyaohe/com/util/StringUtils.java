/*
 * Empty test that also treats the text "null" as empty.
 */
package client.justhere.iyaohe.com.util;

public class StringUtils {

    /**
     * null、空串以及optString读到的"null"都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
