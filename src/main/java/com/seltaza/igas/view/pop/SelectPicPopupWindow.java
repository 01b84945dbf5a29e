package com.seltaza.igas.view.pop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;

import java.io.File;

/**
 * Bottom sheet for getting a picture: "take photo" starts the camera writing to photoPath
 * (result REQ_CAMERA_REQUEST_CODE, 17), "album" starts the gallery picker (result
 * REQ_ALBUM_REQUEST_CODE, 18, the picture's Uri in the result data), "cancel" or a tap on the
 * dimmed area closes it. The activity handles both results in onActivityResult.
 */
public class SelectPicPopupWindow {

    private final Activity activity;
    private final PopupWindow popupWindow;
    private final String photoPath;

    public SelectPicPopupWindow(Activity activity, String photoPath) {
        this.activity = activity;
        this.photoPath = photoPath;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_select_pic, null);
        // Full-screen and focusable, like the other sheets, so pop_pic_root catches taps on the
        // dimmed area.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView.findViewById(R.id.pop_pic_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.pop_pic_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.pop_take_photo_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the camera starts, so it is not left open behind the
                // result.
                popupWindow.dismiss();
                takePhoto();
            }
        });
        contentView.findViewById(R.id.pop_pick_photo_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                pickPhoto();
            }
        });
    }

    private void takePhoto() {
        File file = new File(photoPath);
        File dir = file.getParentFile();
        // Missing parent folders are created so the camera has a place to write photoPath.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // From Android 7 a file:// Uri may not leave the app, so the camera gets a
            // FileProvider Uri with write permission (the same authority UserInfoActivity uses).
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below API 24 a plain file Uri may still be passed to the camera.
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With EXTRA_OUTPUT set, the camera writes the picture to photoPath, so onActivityResult
        // reads it from that file.
        activity.startActivityForResult(intent, Constants.REQ_CAMERA_REQUEST_CODE);
    }

    private void pickPhoto() {
        // ACTION_PICK on the images collection; the result data carries the Uri of the chosen
        // picture.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, Constants.REQ_ALBUM_REQUEST_CODE);
    }

    /**
     * Shows the sheet in the window that holds parent. Only a View is taken (not PopupWindow's
     * IBinder overload as well), so a caller may pass findViewById(...) straight in.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
