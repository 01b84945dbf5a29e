/*
 * Connects MctNoticeActivity's annotated view fields and click handlers to the views of its
 * layout, and later releases them. The constructor looks up each view by id, assigns the five view
 * fields on the page and attaches click listeners that pass each click to the page's handler.
 * unbind undoes all of this, and the binding cannot be unbound a second time.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MctNoticeActivity_ViewBinding extends MyBasePage_ViewBinding {
    /**
     * Set to null in unbind, which marks the binding as released.
     */
    private MctNoticeActivity target;

    /**
     * Views that carry click listeners, kept so unbind can remove the listeners.
     */
    private View optionSelectView;
    private View restoreView;
    private View searchView;
    private View closeView;

    @UiThread
    public MctNoticeActivity_ViewBinding(MctNoticeActivity target) {
        // Searches the window's decor view for the layout's views, so it needs the content view to
        // be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MctNoticeActivity_ViewBinding(final MctNoticeActivity target, View source) {
        super(target, source);
        this.target = target;

        // Throws an exception naming the field if the id is missing from the layout or the view
        // has another type.
        target.refreshListView = Utils.findRequiredViewAsType(source, R.id.mct_notice_prv, "field 'refreshListView'", PullToRefreshListView.class);

        // The screening view is both the mctSelectTv field and the panel toggle, so it is looked
        // up once and then cast.
        optionSelectView = Utils.findRequiredView(source, R.id.screening_tv, "field 'mctSelectTv' and method 'onOptionSelectClick'");
        target.mctSelectTv = Utils.castView(optionSelectView, R.id.screening_tv, "field 'mctSelectTv'", TextView.class);
        // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap does not
        // toggle the panel twice.
        optionSelectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionSelectClick(p0);
            }
        });

        target.optionRl = Utils.findRequiredViewAsType(source, R.id.option_bg_rl, "field 'optionRl'", RelativeLayout.class);
        target.optionTypeGv = Utils.findRequiredViewAsType(source, R.id.option_type_gv, "field 'optionTypeGv'", GridView.class);
        target.optionTimeGv = Utils.findRequiredViewAsType(source, R.id.option_time_gv, "field 'optionTimeGv'", GridView.class);
        restoreView = Utils.findRequiredView(source, R.id.restore_btn, "method 'onRestoreClick'");
        restoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRestoreClick(p0);
            }
        });

        searchView = Utils.findRequiredView(source, R.id.sure_btn, "method 'onSearchClick'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick(p0);
            }
        });

        closeView = Utils.findRequiredView(source, R.id.blank_view, "method 'onCloseClick'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MctNoticeActivity target = this.target;
        // Calling unbind a second time throws instead of clearing the bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshListView = null;
        target.mctSelectTv = null;
        target.optionRl = null;
        target.optionTypeGv = null;
        target.optionTimeGv = null;

        // Removes each listener, because every listener holds a reference back to the page.
        optionSelectView.setOnClickListener(null);
        optionSelectView = null;
        restoreView.setOnClickListener(null);
        restoreView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        // The base class then clears its own bindings.
        super.unbind();
    }
}
