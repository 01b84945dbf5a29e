package com.seltaza.igas.ui.base;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Confirm callback of the tip shown by MyBasePage.showTipToast. The receiver dismisses the dialog
 * itself.
 */
public interface ToastTipCallBack {

    /**
     * dialog is the shown tip; leaving it undismissed keeps it on screen, because it cannot be
     * cancelled.
     */
    void onSureClick(QMUITipDialog dialog);
}
