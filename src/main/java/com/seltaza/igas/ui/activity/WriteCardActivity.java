/*
 * Drives the card-write step of a purchase. It reads WriteCardPageParams from the intent, shows
 * the archive code, card number and bought amount, and starts writing as soon as the page opens.
 * Writing first asks for a card reader when the app requires a choice and none is selected. It
 * then needs the coarse and fine location permissions, and only after that builds a card reader
 * and a WriteCardUtil whose dialog performs the write. A successful write opens the success page;
 * leaving needs confirmation and returns to MainActivity.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.WriteCardPageParams;
import com.seltaza.igas.iccard.CardUtil;
import com.seltaza.igas.iccard.WriteCardUtil;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.ReadersSelectDialog;
import com.seltaza.igas.view.RemindDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.util.Log;

public class WriteCardActivity extends MyBasePage {
    @BindView(R.id.act_write_card_warning_tv)
    TextView warningTv;

    @BindView(R.id.act_write_card_no_tv)
    TextView cardNoTv;

    @BindView(R.id.act_write_buy_amount_tv)
    TextView amountTv;

    @BindView(R.id.act_write_name_tv)
    TextView archiversTv;

    @BindView(R.id.change_btn)
    View changeBtn;
    /**
     * Set in initView from the "write_page_info" extra and read by the display methods and the
     * success callback.
     */
    WriteCardPageParams pageParams;
    /**
     * Replaced with a new instance on every showDialog call, along with cardReader.
     */
    private WriteCardUtil writeUtil;
    private CardReaderImpl cardReader;
    private RemindDialog remindDialog;


    @OnClick(R.id.remind_btn)
    void onRemindClikc() {
        // Opens the feedback page without finishing this one.
        Intent intent = new Intent(this, FeedbackActivity.class);
        toActivity(intent);
    }

    @OnClick(R.id.write_card_btn)
    void onWriteClick() {
        writeCard();
    }

    private void showReaderSelectDialog() {
        // Confirming runs readCard; cancelling does nothing, so no write starts until the write
        // button is tapped again.
        new ReadersSelectDialog(this, new ReadersSelectDialog.SelectReaderCallBack() {
            @Override
            public void onSure() {
                readCard();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public void initView() {
        super.initView();
        // The extra must be present, because showBuyInfo dereferences pageParams right away.
        pageParams = (WriteCardPageParams) getIntent().getSerializableExtra("write_page_info");
        showRemindStr();
        showBuyInfo();
        // The change-reader button appears only when the app requires choosing a reader.
        if (MyApplication.isChooseCardReader()) {
            changeBtn.setVisibility(View.VISIBLE);
        } else {
            changeBtn.setVisibility(View.GONE);
        }
        // Called last, so the write starts only after the page shows the purchase details.
        writeCard();
    }

    private void writeCard() {
        // Selection is prompted only when choosing is required and no reader is selected yet;
        // otherwise the flow goes straight to the permission check.
        if (MyApplication.isChooseCardReader() && !ToolUtils.hasSelectedReader()) {
            showReaderSelectDialog();
        } else {
            readCard();
        }
    }

    private void showBuyInfo() {
        archiversTv.setText(pageParams.getArchivesCode());
        cardNoTv.setText(pageParams.getCardNo());
        formatBuyAmount();
    }

    private void formatBuyAmount() {
        String unit = getString(R.string.unit_gas);
        String unitM = getString(R.string.unit_money);
        String buyAmount = pageParams.getBuyAmount();
        // Gas meters show the amount through getIntStr, with the gas unit replacing the money
        // unit; other meters use formatDot2 with the money unit.
        if (pageParams.isGasMeter()) {
            buyAmount = StringUtils.getIntStr(buyAmount);
            unitM = unit;
        } else {
            buyAmount = StringUtils.formatDot2(buyAmount);
        }
        amountTv.setText(buyAmount.concat(unitM));
    }

    private void showRemindStr() {
        String hint = getString(R.string.remind_write_card);
        SpannableString spannableString = new SpannableString(hint);
        ImageSpan imageSpan = new ImageSpan(this, R.mipmap.icon_edit, DynamicDrawableSpan.ALIGN_BASELINE);
        //设置图标
        spannableString.setSpan(imageSpan, spannableString.length() - 6, spannableString.length() - 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Spans are counted from the end of the hint. With a 20-character hint, the icon covers
        // index 14 and the underline and 14dp size cover indices 15 and 16. A hint under six
        // characters makes the start negative, and setSpan throws.
        spannableString.setSpan(new UnderlineSpan(), spannableString.length() - 5, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), spannableString.length() - 5, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warningTv.setText(spannableString);
    }

    @Override
    protected void leftBtnClicked() {
        // Cancel only dismisses the dialog; confirm opens MainActivity and then finishes this
        // page.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity()).setMessage(getResources().getString(R.string.write_quit_tip));
        builder.addAction(0, getResources().getString(R.string.cancel_btn), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });

        builder.addAction(0, getResources().getString(R.string.confirm_btn), QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                toActivity(new Intent(WriteCardActivity.this, MainActivity.class));
                UIUtils.finishPage(WriteCardActivity.this);
            }
        });

        builder.create(R.style.QMUI_Dialog).show();
    }

    /**
     * 拦截返回键，弹出退出确认框
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key can close the page only through the
        // confirm action.
        leftBtnClicked();
    }

    /**
     * Leaves TAG unassigned here, unlike WorkOrderListActivity, which sets it to its class name.
     */
    @Override
    protected void getTagName() {

    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_write_card;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.write_card);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this page's location request is handled. The result counts as granted when no entry
        // differs from PERMISSION_GRANTED, and then the write dialog opens as readCard would have
        // opened it.
        if (requestCode == PERMISSION_LOCATION_REQUEST_CODE) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    list.add(permissions[i]);
                }
            }
            if (list.isEmpty()) {
                showDialog();
            } else {
                // With any denial no dialog is shown, and the user must start the write again.
                ToastUtil.show(this, R.string.enable_location_permission, Toast.LENGTH_LONG);
            }
        }
    }

    private void readCard() {
        // When permissions are not yet granted nothing opens here; the dialog then comes from
        // onRequestPermissionsResult.
        if (requestLocationPermission()) {
            showDialog();
        }
    }

    /**
     * Matched in onRequestPermissionsResult to pick out this page's location request.
     */
    private static final int PERMISSION_LOCATION_REQUEST_CODE = 0x20a;

    /**
     * 请求定位权限
     *
     * @return 是否已获得权限
     */
    private boolean requestLocationPermission() {
        return PermissionUtil.requestPerssions(this, PERMISSION_LOCATION_REQUEST_CODE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void showDialog() {
        // A fresh reader is fetched on every call, and the null second argument is passed to
        // CardUtil as is.
        cardReader = CardUtil.getCardReader(context, null);
        writeUtil = new WriteCardUtil();
        // The callback is set before showDialog, so a success reported during the write reaches
        // it; only success is handled here.
        writeUtil.setResultCallback(new WriteCardUtil.WriteCallback() {
            @Override
            public void success(String msg) {
                Intent writeResult = new Intent(WriteCardActivity.this, ResultWriteSuccessActivity.class);
                writeResult.putExtra("transactionBatchNum", pageParams.getTransactionBatchNum());
                writeResult.putExtra("business_type", pageParams.getBiztype());
                // Started with startActivity, so this page stays in the stack beneath the success
                // page.
                startActivity(writeResult);
            }

        });
        writeUtil.showDialog(this, cardReader, pageParams);
    }


    @OnClick(R.id.change_btn)
    void onChangeBtn(View view) {
        Log.e("aaaaa", "=== onChangeBtn  ==");
        showReaderChangeDialog();
    }

    private void showReaderChangeDialog() {
        // With a null callback, choosing a reader here starts no read or write.
        new ReadersSelectDialog(this, null).show();
    }

}
