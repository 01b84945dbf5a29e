/*
 * Builds a popup that covers the window and lists the share platforms, then sends the given
 * content to the app of the platform the user taps. The constructor keeps the content, makes the
 * dimmed root and cancel dismiss the popup, and fills the list once through addPlats, which
 * filters the Plat table with getEnabledPlats. A tap dismisses the popup and calls share. share
 * builds one ACTION_SEND intent: getImageUri adds a stream for any kind but text, and getShareText
 * supplies the body. The package manager is asked before starting, so a missing app gets a toast
 * instead of an error.
 */
package com.seltaza.igas.view.pop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of the share platforms the merchant enabled (codes from Constants.SHARE_TYPE_STR,
 * the enabled ones stored under Constants.SP_SHARETYPE by the mine tab). A tap hands the content
 * to that platform's app through a send intent; a platform whose app is not installed only gets a
 * toast.
 * <p>
 * kind: 1 text (the description), 2 image (imagePath), 3 web page (title, description and url,
 * with imagePath as the thumbnail).
 */
public class SelectSharePlatWindow {

    /**
     * share and getShareText compare kind against these values. getShareText treats any value
     * other than 1 or 2 like KIND_WEBPAGE.
     */
    public static final int KIND_TEXT = 1;
    public static final int KIND_IMAGE = 2;
    public static final int KIND_WEBPAGE = 3;

    /**
     * Each platform has its stored code, label, icon and target app. A non-null className pins one
     * activity of that app; a null one lets the system choose within the package.
     */
    private enum Plat {
        WECHAT("00", R.string.share_wechat, R.drawable.ic_share_wechat,
                "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
        WECHAT_MOMENTS("01", R.string.share_wechat_moments, R.drawable.ic_share_wechat_moments,
                "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"),
        QQ("02", R.string.share_qq, R.drawable.ic_share_qq,
                "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"),
        QZONE("03", R.string.share_qzone, R.drawable.ic_share_qzone, "com.qzone", null),
        WEIBO("04", R.string.share_weibo, R.drawable.ic_share_weibo, "com.sina.weibo", null);

        final String code;
        final int nameRes;
        final int iconRes;
        final String packageName;
        final String className;

        Plat(String code, int nameRes, int iconRes, String packageName, String className) {
            this.code = code;
            this.nameRes = nameRes;
            this.iconRes = iconRes;
            this.packageName = packageName;
            this.className = className;
        }

        /**
         * Searches the constants in order and returns null for a code not in the table, such as a
         * blank one. Callers skip null.
         */
        static Plat ofCode(String code) {
            for (Plat plat : values()) {
                if (plat.code.equals(code)) {
                    return plat;
                }
            }
            return null;
        }
    }

    private final Activity activity;
    private final PopupWindow popupWindow;
    private final int kind;
    private final String title;
    private final String description;
    private final String url;
    /**
     * The picture's path on disk for kinds 2 and 3. If it is empty or the file is absent, the
     * share falls back to text only.
     */
    private final String imagePath;

    public SelectSharePlatWindow(Activity activity, int kind, String title, String description,
                                 String url, String imagePath) {
        this.activity = activity;
        this.kind = kind;
        this.title = title;
        this.description = description;
        this.url = url;
        this.imagePath = imagePath;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_select_share_plat, null);
        // MATCH_PARENT both ways lets the root cover the window, so a tap outside the sheet lands
        // on share_pop_root and dismisses.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        };
        contentView.findViewById(R.id.share_pop_root).setOnClickListener(dismissListener);
        contentView.findViewById(R.id.share_cancel_tv).setOnClickListener(dismissListener);

        // The list is built only once, here. A later change to the stored platforms shows up only
        // in a newly constructed window.
        addPlats((LinearLayout) contentView.findViewById(R.id.share_plats_ll));
    }

    private void addPlats(LinearLayout platsLl) {
        List<Plat> plats = getEnabledPlats();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // With no platform to offer, a centred hint takes the list's place and nothing in the
        // sheet starts a share.
        if (plats.isEmpty()) {
            TextView emptyTv = new TextView(activity);
            emptyTv.setText(R.string.share_no_platform);
            emptyTv.setTextColor(activity.getResources().getColor(R.color.text_lightgray));
            emptyTv.setGravity(android.view.Gravity.CENTER);
            platsLl.addView(emptyTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }
        for (final Plat plat : plats) {
            // The item is inflated against the list but not attached, so its layout params suit
            // the LinearLayout. addView attaches it below.
            View item = inflater.inflate(R.layout.item_share_plat, platsLl, false);
            ((ImageView) item.findViewById(R.id.share_plat_iv)).setImageResource(plat.iconRes);
            ((TextView) item.findViewById(R.id.share_plat_tv)).setText(plat.nameRes);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed first, so the sheet is gone whether share starts an
                    // app or only shows a toast.
                    popupWindow.dismiss();
                    share(plat);
                }
            });
            platsLl.addView(item);
        }
    }

    /**
     * The platforms stored by the mine tab, in the order of SHARE_TYPE_STR. When nothing is
     * stored yet (the mine tab has not loaded the config), all platforms are offered.
     */
    private List<Plat> getEnabledPlats() {
        // Stored as comma-separated codes. Each entry is trimmed, so "00, 02" enables "00" and
        // "02".
        String stored = (String) SharePUtils.getData(activity, Constants.SP_SHARETYPE, "");
        List<String> enabled = new ArrayList<>();
        if (!TextUtils.isEmpty(stored)) {
            for (String code : stored.split(",")) {
                enabled.add(code.trim());
            }
        }
        List<Plat> plats = new ArrayList<>();
        // The loop walks SHARE_TYPE_STR, not the stored list. The order therefore comes from the
        // constant, and stored codes the constant lacks are dropped.
        for (String code : Constants.SHARE_TYPE_STR.split(",")) {
            Plat plat = Plat.ofCode(code);
            // An empty enabled list lets every known code pass. A stored ",," splits to nothing
            // and so also offers all. A stored " " gives the list [""], matches no code and offers
            // none.
            if (plat != null && (enabled.isEmpty() || enabled.contains(code))) {
                plats.add(plat);
            }
        }
        return plats;
    }

    private void share(Plat plat) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A known className targets one activity of the app. Otherwise setPackage limits
        // resolution to that app.
        if (plat.className != null) {
            intent.setComponent(new ComponentName(plat.packageName, plat.className));
        } else {
            intent.setPackage(plat.packageName);
        }
        // A text share never carries an image. For the other kinds, a missing or unshareable file
        // gives null, and the intent is sent as text/plain.
        Uri imageUri = kind == KIND_TEXT ? null : getImageUri();
        if (imageUri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Lets the receiving app read the FileProvider Uri handed to it in EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        // For KIND_IMAGE this is null, so an image share has no text extras. For a web page it
        // holds title, description and url on separate lines.
        String text = getShareText();
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // WeChat moments reads its caption from this extra.
            intent.putExtra("Kdescription", text);
        }
        // The title is sent as the subject for every kind, including text, where it may also be
        // the body.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Intent.resolveActivity answers an explicit component without looking, so the package
        // manager is asked whether the platform's app is really there.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            showNotInstalled(plat);
            return;
        }
        // The check and the start can still disagree, so an ActivityNotFoundException ends in the
        // same toast.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showNotInstalled(plat);
        }
    }

    /**
     * Puts the platform's label into the share_not_installed format string.
     */
    private void showNotInstalled(Plat plat) {
        ToastUtil.showShort(activity, activity.getString(R.string.share_not_installed,
                activity.getString(plat.nameRes)));
    }

    /**
     * Text uses the description, or the title when the description is empty. For example, kind 3
     * with title "T", an empty description and url "U" gives "T\nU".
     */
    private String getShareText() {
        switch (kind) {
            case KIND_TEXT:
                return TextUtils.isEmpty(description) ? title : description;
            case KIND_IMAGE:
                return null;
            default:
                StringBuilder builder = new StringBuilder();
                appendLine(builder, title);
                appendLine(builder, description);
                appendLine(builder, url);
                return builder.toString();
        }
    }

    /**
     * Skips empty parts and adds a newline only between kept parts, so the result never starts or
     * ends with a newline.
     */
    private void appendLine(StringBuilder builder, String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append('\n');
        }
        builder.append(s);
    }

    /**
     * Returns null rather than throwing for an empty path or an absent file, so the share degrades
     * to text.
     */
    private Uri getImageUri() {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        File file = new File(imagePath);
        if (!file.exists()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                // The file lies outside the provider's paths: the text is shared alone.
                return null;
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * Shows the sheet in the window that holds parent. Only a View is taken (not PopupWindow's
     * IBinder overload as well), so a caller may pass findViewById(...) straight in.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Each call shows the same popup, whose platform list was fixed when it was constructed.
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
