// Stand-in for ZBLibrary's zuo.biao.library.util.StringUtil (ZBLibrary is a source module, not
// served here). Only isEmpty(String): true for null or for text that is blank once trimmed.
package zuo.biao.library.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
