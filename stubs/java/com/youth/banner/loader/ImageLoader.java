// Stand-in for Banner 1.4's com.youth.banner.loader.ImageLoader (the library is not served here).
// The app's loader says how one image path is shown in the ImageView of one banner page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view of one page; the banner fills it through displayImage. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
