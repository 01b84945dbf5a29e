package com.seltaza.igas.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.seltaza.igas.R;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.view.EmptyView;

/**
 * Base of every screen. onCreate sets the layout, binds the views, sets up the top bar (title,
 * back button, right button) and then calls initView, initData and initEvent, in that order, so a
 * subclass finds its views bound and its top bar ready in all three.
 */
public abstract class MyBasePage extends FragmentActivity {

    /**
     * Reset on every onCreate, first to the simple class name and then by getTagName.
     */
    protected String TAG;
    /**
     * This page, kept for the code that needs a Context or an Activity.
     */
    protected Activity context;
    /**
     * Set when the update page is opened from this page, so that coming back from it skips one
     * version check.
     */
    public boolean toUpdate;

    @BindView(R.id.topbar)
    protected QMUITopBar mTopBar;

    private Unbinder unbinder;
    /**
     * One loading dialog per page; requests running side by side share it.
     */
    private QMUITipDialog loadingDialog;

    /**
     * The page's layout.
     */
    protected abstract Integer layoutRes();

    /**
     * Sets TAG. Before it is called TAG holds the simple class name.
     */
    protected abstract void getTagName();

    /**
     * Called when the top bar's back button is clicked.
     */
    protected abstract void leftBtnClicked();

    /**
     * Title of the top bar.
     */
    protected String navTitle() {
        return "";
    }

    /**
     * Whether the top bar gets a back button.
     */
    protected boolean addLeftBackImage() {
        return true;
    }

    /**
     * Adds the page's right-hand top bar buttons; called before initView.
     */
    protected void addRightBtn() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Set before getTagName so a subclass can build on the default.
        TAG = getClass().getSimpleName();
        getTagName();
        // A page whose layoutRes is null must already have its content view here, because the
        // binding that follows requires R.id.topbar.
        if (layoutRes() != null) {
            setContentView(layoutRes());
        }
        unbinder = ButterKnife.bind(this);
        // Comes after binding because initTopBar uses the bound mTopBar, and before initView so
        // subclasses find the bar ready.
        initTopBar();
        initView();
        initData();
        initEvent();
    }

    private void initTopBar() {
        mTopBar.setTitle(navTitle());
        if (addLeftBackImage()) {
            mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftBtnClicked();
                }
            });
        }
        addRightBtn();
    }

    @Override
    protected void onDestroy() {
        // Closed before the page goes away so that no dialog window outlives it.
        closeLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public QMUITopBar getmTopBar() {
        return mTopBar;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Shows the loading dialog with msg; while it is already showing, it stays as it is.
     */
    public void showLoadingDialog(String msg) {
        // A finishing page gets no new dialog.
        if (isFinishing()) {
            return;
        }
        // A second request keeps the first dialog and its message. Whichever caller closes first
        // closes it for all of them.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    /**
     * Closes the loading dialog; does nothing when none is showing.
     */
    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Cleared so that the next show builds a new dialog with the new message.
            loadingDialog = null;
        }
    }

    protected void toActivity(Intent intent) {
        startActivity(intent);
    }

    protected void toActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    protected void showShortToast(String msg) {
        ToastUtil.showShort(this, msg);
    }

    /**
     * Shows msg in a dialog with a confirm button. The button calls callBack, which dismisses the
     * dialog itself.
     */
    protected void showTipToast(String msg, final ToastTipCallBack callBack) {
        final QMUITipDialog tipDialog = new QMUITipDialog.CustomBuilder(this)
                .setContent(R.layout.dialog_tip_toast).create();
        // Not cancelable, so only the confirm button closes it, through callBack, which must not
        // be null.
        tipDialog.setCancelable(false);
        TextView msgTv = tipDialog.findViewById(R.id.tip_toast_msg_tv);
        msgTv.setText(msg);
        tipDialog.findViewById(R.id.tip_toast_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onSureClick(tipDialog);
            }
        });
        tipDialog.show();
    }

    /**
     * A view that shows tip, for a list's empty state.
     */
    protected View getEmptyView(String tip) {
        EmptyView emptyView = new EmptyView(this);
        emptyView.showStr(tip);
        return emptyView;
    }

    /**
     * The runnable runs off the main thread and so must not touch views directly.
     */
    protected void runThread(String name, Runnable runnable) {
        new Thread(runnable, name).start();
    }
}
