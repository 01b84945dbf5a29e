/*
 * Wraps a non-cancelable Android Dialog that shows card reading or writing progress, with views
 * bound by ButterKnife in the constructor. showReadingState hides the cancel view, hides retry,
 * and spins the progress image beside the reading or writing message. showErrState does the
 * reverse: it shows cancel and retry, stops the spin and prints the error in red. Clicks on cancel
 * and retry are forwarded to the optional ActionCallback.
 */
package com.seltaza.igas.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.utils.PxUtils;

public class ReadcardDialog {

    Dialog dialog;
    @BindView(R.id.card_read_msg_tv)
    TextView msgTv;
    @BindView(R.id.card_read_retry_btn)
    Button retyrBtn;
    @BindView(R.id.card_read_cancel_v)
    View cancelView;
    @BindView(R.id.card_read_retry_progress_iv)
    ImageView progressIv;

    Animation readingAni;
    AnimationDrawable statusAni;
    private String readingStr;

    /**
     * reading picks the reading_card string over writing_card. callback may be null, and both
     * click handlers check for that.
     */
    public ReadcardDialog(Context context, boolean reading, ActionCallback callback) {
        actionCallback = callback;
        dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_readcard);
        // The back key cannot close the dialog, so it closes only through the cancel view or
        // dismiss().
        dialog.setCancelable(false);
        readingStr = context.getString(reading ? R.string.reading_card : R.string.writing_card);
        initView();
    }

    private void initView() {
        // Must run after setContentView, because the binding looks up the four views inside the
        // dialog's content and fails if any is absent.
        ButterKnife.bind(this, dialog);
    }

    @OnClick(R.id.card_read_cancel_v)
    void cancelClick() {
        // The dialog is closed before the callback runs, so the callback sees it already
        // dismissed.
        dialog.dismiss();
        if (actionCallback != null) {
            actionCallback.cancelClick();
        }
    }

    @OnClick(R.id.card_read_retry_btn)
    void retry() {
        if (actionCallback != null) {
            actionCallback.retryClick();
        }
    }

    ActionCallback actionCallback;

    public interface ActionCallback {
        void cancelClick();

        void retryClick();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        // The size is adjusted after show(). Example: a 1080 px wide screen gives a width of
        // (int)(1080 × 0.9) = 972 px, with the height fitting the content.
        dialog.show();
        double width = PxUtils.getScreenWidth(MyApplication.getInstance());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (width * 0.9);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }

    public void showReadingState() {
        cancelView.setVisibility(View.GONE);
        startProgress();
        showMsg(readingStr);
    }

    public void showErrState(String errMeg) {
        cancelView.setVisibility(View.VISIBLE);
        msgTv.setText(errMeg);
        msgTv.setTextColor(dialog.getContext().getResources().getColor(R.color.lable_red));
        stopProgress();
    }

    private void startProgress() {
        progressIv.setVisibility(View.VISIBLE);
        retyrBtn.setVisibility(View.GONE);
        msgTv.setVisibility(View.VISIBLE);
        // The rotation is loaded once and reused on later calls. The linear interpolator keeps the
        // spin at a constant speed.
        if (readingAni == null) {
            readingAni = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.readcard_progress_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            readingAni.setInterpolator(lin);
        }
        progressIv.startAnimation(readingAni);
    }

    private void stopProgress() {
        progressIv.setVisibility(View.GONE);
        retyrBtn.setVisibility(View.VISIBLE);
        msgTv.setVisibility(View.VISIBLE);
        // Stops the rotation that startProgress began.
        progressIv.clearAnimation();
    }


    private void showMsg(String msg) {
        msgTv.setText(msg);
        msgTv.setTextColor(dialog.getContext().getResources().getColor(R.color.text_black_2));
    }

}
