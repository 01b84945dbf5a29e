// Stand-in for ZBLibrary's zuo.biao.library.util.Log (ZBLibrary is a source module, not served
// here). Only e(tag, msg), which writes an error line to the Android log.
package zuo.biao.library.util;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg == null ? "null" : msg);
    }
}
