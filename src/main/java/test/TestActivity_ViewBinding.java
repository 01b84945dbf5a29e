/*
 * Generated view binding for TestActivity: the constructor looks up each required view under a
 * root, assigns the annotated fields and wires the button's click to onClick, and unbind reverses
 * all of it. Base-page views are bound first through the superclass constructor and released last
 * in super.unbind.
 */
package test;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.haozhang.lib.SlantedTextView;
import com.huasco.progressbarwidthnumber.HorizontalProgressBarWithNumber;
import com.huasco.progressbarwidthnumber.RoundProgressBarWidthNumber;

public class TestActivity_ViewBinding extends MyBasePage_ViewBinding {
    private TestActivity target;

    private View myBtnView;

    @UiThread
    public TestActivity_ViewBinding(TestActivity target) {
        // Uses the window's decor view as root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestActivity_ViewBinding(final TestActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // One lookup serves both the button field and its click handler; the view is kept in
        // myBtnView so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.myBtn, "field 'button' and method 'onClick'");
        target.button = Utils.castView(view, R.id.myBtn, "field 'button'", Button.class);
        myBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.slantedTextView = Utils.findRequiredViewAsType(source, R.id.slv_left_bt_tri, "field 'slantedTextView'", SlantedTextView.class);
        target.horizontalProgressBarWithNumber = Utils.findRequiredViewAsType(source, R.id.horizontalProgressBarWithNumber, "field 'horizontalProgressBarWithNumber'", HorizontalProgressBarWithNumber.class);
        target.roundProgressBarWidthNumber = Utils.findRequiredViewAsType(source, R.id.roundProgressBarWithNumber, "field 'roundProgressBarWidthNumber'", RoundProgressBarWidthNumber.class);
    }

    @Override
    public void unbind() {
        TestActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call and serves as the
        // already-unbound marker.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button = null;
        target.slantedTextView = null;
        target.horizontalProgressBarWithNumber = null;
        target.roundProgressBarWidthNumber = null;

        myBtnView.setOnClickListener(null);
        myBtnView = null;

        super.unbind();
    }
}
