// Stand-in for QMUI's com.qmuiteam.qmui.widget.dialog.QMUIDialog (QMUI is not served here in a
// support-library version). Only what the app calls: a message dialog built with
// MessageDialogBuilder, with a row of actions whose listeners get the dialog and the action index.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** A dialog showing one message and the actions added to it, in order, right-aligned. */
    public static class MessageDialogBuilder {
        private final Context mContext;
        private CharSequence mMessage;
        private final List<QMUIDialogAction> mActions = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            mContext = context;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public MessageDialogBuilder addAction(int iconResId, CharSequence str, int prop, QMUIDialogAction.ActionListener listener) {
            mActions.add(new QMUIDialogAction(mContext, iconResId, str, prop, listener));
            return this;
        }

        public QMUIDialog create(int style) {
            QMUIDialog dialog = new QMUIDialog(mContext, style);
            float density = mContext.getResources().getDisplayMetrics().density;

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setMinimumWidth((int) (280 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(8 * density);
            root.setBackground(bg);

            TextView message = new TextView(mContext);
            message.setText(mMessage);
            message.setTextColor(0xFF333333);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int pad = (int) (24 * density);
            message.setPadding(pad, pad, pad, (int) (12 * density));
            root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout actions = new LinearLayout(mContext);
            actions.setOrientation(LinearLayout.HORIZONTAL);
            actions.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            int small = (int) (8 * density);
            actions.setPadding(small, 0, small, small);
            for (int i = 0; i < mActions.size(); i++) {
                actions.addView(mActions.get(i).buildActionView(dialog, i),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            root.addView(actions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(root);
            return dialog;
        }
    }
}
