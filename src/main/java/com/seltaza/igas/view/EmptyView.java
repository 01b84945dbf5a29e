package com.seltaza.igas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaza.igas.R;

/**
 * The "nothing here" panel of lists and pages: an icon with a tip text under it (the text view is
 * R.id.empty_tip_tv). The page shows or hides it itself; showStr changes the tip.
 */
public class EmptyView extends RelativeLayout {

    /**
     * This is set only in init, so every constructor has to call init before showStr can be used.
     */
    private TextView tipTv;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this layout puts the inflated views under this RelativeLayout, which is why
        // findViewById on the next line can reach the tip view.
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true);
        tipTv = (TextView) findViewById(R.id.empty_tip_tv);
    }

    /**
     * Replaces the tip under the icon, for example with a server message.
     */
    public void showStr(String tip) {
        tipTv.setText(tip);
    }
}
