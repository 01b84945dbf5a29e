// Stand-in for the copied-in zxing module's com.google.zxing.activity.CaptureActivity (not a
// published library). The camera is a device: here the "camera frame" is the image file named by the
// system property igas.qr.image. The activity decodes it with zxing core and finishes with
// RESULT_OK and the text in the extra "qr_scan_result"; with no property, no readable image or no
// code in it, it finishes with RESULT_CANCELED.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    /** System property: path of the image file the "camera" sees. */
    public static final String IMAGE_PROPERTY = "igas.qr.image";
    /** Extra of the result intent holding the decoded text. */
    public static final String SCAN_RESULT = "qr_scan_result";

    private static final String TAG = "CaptureActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = decode(System.getProperty(IMAGE_PROPERTY));
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(SCAN_RESULT, text);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** The text of the barcode in the image file, or null. */
    private static String decode(String path) {
        if (path == null || path.isEmpty()) {
            Log.w(TAG, "no image: system property " + IMAGE_PROPERTY + " is not set");
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.w(TAG, "cannot read image " + path);
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            Log.w(TAG, "no barcode found in " + path);
            return null;
        }
    }
}
