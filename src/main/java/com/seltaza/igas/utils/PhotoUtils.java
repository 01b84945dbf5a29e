/*
 * Decodes images at reduced size and turns gallery Uris into file paths. getImageThumbnail and
 * FileUtils.compress both go through decodeSampledBitmap. getPath handles DocumentsContract Uris
 * from the external storage, downloads and media providers by querying the MediaStore DATA column,
 * and passes other Uris to ToolUtils.getRealFilePath.
 */
package com.seltaza.igas.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 图片工具
 */
public class PhotoUtils {

    /**
     * 按宽高生成缩略图
     */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        Bitmap bitmap = decodeSampledBitmap(imagePath, width, height);
        if (bitmap == null) {
            return null;
        }
        // extractThumbnail centre-crops to exactly width by height, and OPTIONS_RECYCLE_INPUT
        // frees the sampled bitmap once the crop is made.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 按目标尺寸采样解码，解码不了返回 null
     */
    static Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(imagePath, options);
        // Uses the smaller ratio so neither side drops below the target, e.g. 4000x3000 against
        // 1280x1280 gives min(3, 2) = 2. A failed bounds pass leaves dimensions of -1, which
        // integer division turns into 0.
        int sampleSize = Math.min(options.outWidth / reqWidth, options.outHeight / reqHeight);
        options.inJustDecodeBounds = false;
        // Clamped to at least 1 so small images decode at full size. The decoder may round the
        // value down to a power of two.
        options.inSampleSize = Math.max(sampleSize, 1);
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * 相册返回的 Uri 转成文件路径（含 DocumentsContract 的 Uri）
     */
    public static String getPath(Context context, Uri uri) {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return ToolUtils.getRealFilePath(context, uri);
        }
        String docId = DocumentsContract.getDocumentId(uri);
        // Document ids have the form type:id, so split[0] is the volume or media type and split[1]
        // is the id or relative path.
        String[] split = docId.split(":");
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                // Only the primary volume is mapped. Other volumes fall through to null.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                    Long.parseLong(docId));
            return getDataColumn(context, contentUri, null, null);
        } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
            Uri contentUri;
            if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                // Anything other than video or audio is looked up as an image.
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            // Selects the row whose _ID matches the document id.
            return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty result gives null. The finally block closes
            // the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        } finally {
            cursor.close();
        }
    }
}
