/*
 * A centred dialog whose text field is filled from a name stored by setNick. onCreate looks up the
 * field and fills it, and setNick refills it once the field exists, so setNick may be called
 * before or after show. Confirm refuses a blank name with a toast and keeps the dialog open.
 */
package com.seltaza.igas.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.seltaza.igas.R;
import com.seltaza.igas.utils.ToastUtil;

/**
 * Asks for the nickname of a meter. Confirm closes the dialog and hands the trimmed name to the
 * ConfirmCallback; cancel only closes it.
 */
public class NicknameDialog extends Dialog {

    public interface ConfirmCallback {
        void confirm(String nickName);
    }

    private final ConfirmCallback callback;
    private EditText nicknameEt;
    /**
     * Kept apart from the field so that a name set before onCreate is still shown once the field
     * is created.
     */
    private String nick;

    public NicknameDialog(Activity activity, ConfirmCallback callback) {
        super(activity, R.style.center_dialog_style);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nickname);
        Window window = getWindow();
        if (window != null) {
            // 85% of the screen width.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        nicknameEt = (EditText) findViewById(R.id.nickname_et);
        showNick();
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name made only of spaces counts as empty and is refused.
                String nickName = nicknameEt.getText().toString().trim();
                if (nickName.length() == 0) {
                    ToastUtil.showShort(getContext(), getContext().getString(R.string.nickname_empty_tip));
                    return;
                }
                dismiss();
                if (callback != null) {
                    callback.confirm(nickName);
                }
            }
        });
    }

    /**
     * Prefills the field; may be called before or after show().
     */
    public void setNick(String nick) {
        this.nick = nick;
        // Before onCreate the field is still null, so the name is only stored here and onCreate
        // shows it later.
        if (nicknameEt != null) {
            showNick();
        }
    }

    private void showNick() {
        nicknameEt.setText(nick == null ? "" : nick);
        // Puts the cursor after the last character, for example at position 4 for "Home".
        nicknameEt.setSelection(nicknameEt.getText().length());
    }
}
