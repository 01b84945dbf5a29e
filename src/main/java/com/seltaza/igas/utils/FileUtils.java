/*
 * Resolves app-private directories for pictures and APKs, and makes upload copies of images.
 * compress decodes the image through PhotoUtils.decodeSampledBitmap and re-encodes it as JPEG, or
 * copies the raw bytes when decoding fails. The directory helpers create the folder on each call
 * and fall back to internal storage when external storage is unavailable.
 */
package com.seltaza.igas.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：图片 / 安装包的保存目录，上传前的图片压缩
 */
public class FileUtils {
    /**
     * 压缩后图片的最大边长（px）
     */
    private static final int COMPRESS_MAX_SIZE = 1280;
    /**
     * JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int COMPRESS_QUALITY = 80;

    /**
     * 图片目录，以分隔符结尾
     */
    public static String getPicSavePath() {
        return getSavePath(Constants.EXTRA_FILE_PATH);
    }

    /**
     * 安装包目录，以分隔符结尾
     */
    public static String getApkSavePath() {
        return getSavePath(Constants.EXTRA_APK_PATH);
    }

    /**
     * 把图片压缩成 JPEG 副本（缓存目录下），返回副本；不是可解码的图片时原样复制。出错返回 null
     */
    public static File compress(File src, Context context) {
        File dir = new File(context.getCacheDir(), Constants.EXTRA_TEMP_PATH);
        dir.mkdirs();
        // The millisecond prefix keeps repeated compressions of the same source from overwriting
        // each other.
        File out = new File(dir, System.currentTimeMillis() + "_" + src.getName());
        // The image is sampled down toward the 1280 px bound before re-encoding. A null bitmap
        // means the file could not be decoded, for example because it is not an image or is
        // missing.
        Bitmap bitmap = PhotoUtils.decodeSampledBitmap(src.getPath(), COMPRESS_MAX_SIZE, COMPRESS_MAX_SIZE);
        try (OutputStream os = new FileOutputStream(out)) {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, os);
                // Frees the pixel memory at once, since the bitmap is not used after encoding.
                bitmap.recycle();
            } else {
                try (InputStream is = new FileInputStream(src)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
            }
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written copy, so a failed call leaves no stray file in the cache
            // directory.
            out.delete();
            return null;
        }
    }

    /**
     * 删除拍照生成的原图
     */
    public static void delSourceImg(String path) {
        deleteFile(path);
    }

    public static void deleteFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Only regular files are deleted. Directories and missing paths are ignored.
        if (file.isFile()) {
            file.delete();
        }
    }

    private static String getSavePath(String type) {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalFilesDir(type);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        return dir.getPath() + File.separator;
    }
}
