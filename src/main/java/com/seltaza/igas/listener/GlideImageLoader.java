package com.seltaza.igas.listener;

import android.content.Context;
import android.widget.ImageView;

import com.seltaza.igas.utils.ToolUtils;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader: loads each image (a URL or a local path) with Glide, showing the given
 * default image while loading, on failure and for an empty path.
 */
public class GlideImageLoader extends ImageLoader {

    private int defaultResId;

    public GlideImageLoader(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A null path is passed on as null rather than as the text "null".
        ToolUtils.setViewImg(context, imageView, path == null ? null : path.toString(), defaultResId);
    }
}
