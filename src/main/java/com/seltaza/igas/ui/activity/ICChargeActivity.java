/*
 * Buys gas for an IC-card meter. The meter id comes from the route extra, and stored meter info
 * fills the header labels. Reading the card may first ask the user to pick a reader, then requests
 * location permissions, then opens a ReadCardUtil dialog. A successful read stores readCardResult,
 * shows the card values and enables amount entry. The buy button is enabled only while a read
 * result exists and the amount is above zero. Ordering uses that read's user number and
 * readCardId, then hands the order result to PayConfirmICActivity. Each read builds a new reader
 * and ReadCardUtil, and the last ReadCardUtil is released on destroy.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.OrderResult;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.CardUtil;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.ReadCardUtil;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.ReadersSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * IC卡表购气：显示表具信息，读卡（得到卡号、卡内气量、最大购气量和本次读卡的 readCardId），
 * 输入购气量后下单（orderBuyGas），再到 PayConfirmICActivity 确认支付，支付成功后去写卡。
 * 由路由 "/trans/eic-buy" 带 "appMeterId" 进入，ARouter 在 initView 里注入。
 */
@Route(path = "/trans/eic-buy")
public class ICChargeActivity extends MyBasePage {

    /**
     * Matched in onRequestPermissionsResult to tell this page's location request apart from
     * others.
     */
    private static final int PERMISSION_LOCATION_REQUEST_CODE = 0x20a;

    /**
     * Set by the generated ARouter injector from the "appMeterId" extra. It keeps its previous
     * value when the intent has no extras.
     */
    @Autowired(name = "appMeterId")
    String appMeterId;

    private TextView userNoTv;
    private TextView meterNoTv;
    private TextView userNameTv;
    private TextView payApartmentTv;
    private TextView userAddressTv;
    private TextView cardNoTv;
    private TextView cardGasTv;
    private TextView maxGasTv;
    private EditText gasAmountEt;
    private Button readCardBtn;
    private Button buyGasBtn;

    /**
     * Looked up from appMeterId in showMeterInfo. When it is null the read button is disabled,
     * which blocks the path that leads to showDialog and next.
     */
    private MeterInfoEntity meterInfo;
    /**
     * The last successful card read; ordering needs its readCardId, so the amount can be entered
     * only after a read.
     */
    private ReadCardMessResult readCardResult;
    /**
     * Replaced on each showDialog call. Only the latest instance is released in onDestroy.
     */
    private ReadCardUtil readUtil;
    private CardReaderImpl cardReader;

    @Override
    protected void getTagName() {
        TAG = ICChargeActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before showMeterInfo below, which looks up the meter by appMeterId.
        ARouter.getInstance().inject(this);
        userNoTv = (TextView) findViewById(R.id.ic_buy_user_no_tv);
        meterNoTv = (TextView) findViewById(R.id.ic_buy_meter_no_tv);
        userNameTv = (TextView) findViewById(R.id.ic_buy_user_name_tv);
        payApartmentTv = (TextView) findViewById(R.id.ic_buy_pay_apartment_tv);
        userAddressTv = (TextView) findViewById(R.id.ic_buy_user_address_tv);
        cardNoTv = (TextView) findViewById(R.id.ic_buy_card_no_tv);
        cardGasTv = (TextView) findViewById(R.id.ic_buy_card_gas_tv);
        maxGasTv = (TextView) findViewById(R.id.ic_buy_max_gas_tv);
        gasAmountEt = (EditText) findViewById(R.id.ic_buy_amount_et);
        readCardBtn = (Button) findViewById(R.id.ic_buy_read_btn);
        buyGasBtn = (Button) findViewById(R.id.ic_buy_btn);
        // Runs after every view is bound, because it may disable readCardBtn and sets the label
        // texts.
        showMeterInfo();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        readCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readCardClick();
            }
        });
        buyGasBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        gasAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every keystroke, so clearing the field or typing 0 disables the
                // buy button again.
                buyGasBtn.setEnabled(checkBuyGasClickable());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showMeterInfo() {
        meterInfo = ToolUtils.getMeterInfo(appMeterId);
        // An unknown appMeterId leaves the labels unset and the card cannot be read.
        if (null == meterInfo) {
            readCardBtn.setEnabled(false);
            return;
        }
        userNoTv.setText(meterInfo.getArchivesCode());
        meterNoTv.setText(meterInfo.getMeterNo());
        // Name and address are shown through the ToolUtils desen helpers rather than raw.
        userNameTv.setText(ToolUtils.desenUsername(meterInfo.getName()));
        payApartmentTv.setText(meterInfo.getCompanyName());
        userAddressTv.setText(ToolUtils.desenUseraddress(meterInfo.getAddress()));
        // Starts with the stored card number. showCardInfo later overwrites it with the number
        // read from the card.
        cardNoTv.setText(meterInfo.getCardNo());
    }

    private void showCardInfo(ReadCardMessResult result) {
        // Stored before the button state is computed on the last line, since checkBuyGasClickable
        // returns false while this is null.
        readCardResult = result;
        String unit = getString(R.string.unit_gas);
        cardNoTv.setText(result.getCardNo());
        // The card's gas amount is formatted with getIntStr and the gas unit is appended.
        cardGasTv.setText(StringUtils.getIntStr(result.getOrderAmount()).concat(unit));
        // An empty maximum from the card leaves the label blank instead of showing a bare unit.
        maxGasTv.setText(StringUtils.isEmpty(result.getMaxPurchaseGas()) ? "" : StringUtils.getIntStr(result.getMaxPurchaseGas()).concat(unit));
        gasAmountEt.setEnabled(true);
        gasAmountEt.requestFocus();
        // If an amount was typed before this read, for example "10", the button becomes enabled
        // right away.
        buyGasBtn.setEnabled(checkBuyGasClickable());
    }

    /**
     * 检查能否购气：已读卡且购气量大于 0
     */
    private boolean checkBuyGasClickable() {
        if (readCardResult == null) {
            return false;
        }
        // For example, "0" gives false and "12.5" gives true.
        double gasAmount = StringUtils.parseDouble(gasAmountEt.getText().toString().trim());
        return gasAmount > 0;
    }

    /**
     * 下单：用本次读卡的户号和 readCardId 询价，成功后去购气确认页
     */
    private void next() {
        // Sends the read's user number and readCardId, the meter id and the raw trimmed amount
        // text. A new read changes the readCardId used by the next order.
        APIHelper.getInstance().orderBuyGas(new ReqHandler<Result<OrderResult, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<OrderResult, Object> response) {
                Intent intent = new Intent(ICChargeActivity.this, PayConfirmICActivity.class);
                // The order result, meter id and a gas-meter flag are the extras
                // PayConfirmICActivity receives.
                intent.putExtra(Constants.EXTRA_KEY_ORDER_RESULT, response.getResult());
                intent.putExtra(Constants.EXTRA_KEY_APP_METER_ID, meterInfo.getAppMeterId());
                intent.putExtra(Constants.EXTRA_KEY_IS_GAS_METER, true);
                toActivity(intent);
            }

            @Override
            public void onFail(Result<OrderResult, Object> response) {
                showShortToast(response.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, readCardResult.getUserNo(), readCardResult.getReadCardId(), meterInfo.getAppMeterId(), gasAmountEt.getText().toString().trim());
    }

    private void readCardClick() {
        // The reader picker appears only when the app is set to choose readers and none is
        // selected yet. Cancelling it does nothing, and confirming starts the read.
        if (MyApplication.isChooseCardReader() && !ToolUtils.hasSelectedReader()) {
            new ReadersSelectDialog(this, new ReadersSelectDialog.SelectReaderCallBack() {
                @Override
                public void onSure() {
                    readCard();
                }

                @Override
                public void onCancel() {
                }
            }).show();
        } else {
            readCard();
        }
    }

    private void readCard() {
        // When this returns false the dialog is not opened here. onRequestPermissionsResult opens
        // it once both permissions are granted.
        if (requestLocationPermission()) {
            showDialog();
        }
    }

    private boolean requestLocationPermission() {
        return PermissionUtil.requestPerssions(this, PERMISSION_LOCATION_REQUEST_CODE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * A new reader and ReadCardUtil are built on every call, replacing the previous ones. The card
     * type comes from the meter's stored IC type code.
     */
    private void showDialog() {
        // A new reader is built from the page context on every read, replacing the previous one.
        cardReader = CardUtil.getCardReader(context, null);
        readUtil = new ReadCardUtil();
        // Read parameters come from the stored meter info plus the app's merchant code.
        ReadCardParam param = new ReadCardParam(meterInfo.getArchivesCode(), meterInfo.getCompanyCode(),
                meterInfo.getAppMeterId(), meterInfo.getFactoryCode(), AppConfigs.MERCHANT_CODE);
        readUtil.setResultCallback(new ReadCardUtil.CardResultCallback() {
            @Override
            public void success(ReadCardMessResult result) {
                showCardInfo(result);
            }
        });
        // The card type is mapped from the meter's stored IC type code, and the callback above
        // receives the read result.
        readUtil.showDialog(this, cardReader, ICCardTypeEnum.ofBizCardTypeCode(meterInfo.getIcType()), param);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog opens only when every requested permission was granted.
        if (requestCode == PERMISSION_LOCATION_REQUEST_CODE) {
            List<String> denied = new ArrayList<>();
            // Each result is checked by index. For example, coarse granted and fine denied gives
            // one denied entry, so the long toast shows and no dialog opens.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                showDialog();
            } else {
                ToastUtil.show(this, R.string.enable_location_permission, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the card-read helper before the base class tears down the page.
        release();
        super.onDestroy();
    }

    private void release() {
        if (readUtil != null) {
            readUtil.releaseUtil();
        }
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_ic_charge;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.ic_charge);
    }

    /**
     * 找到其他气表
     */
    @Override
    protected void addRightBtn() {
        // Opens MeterManageActivity so the user can switch to another meter.
        Button button = mTopBar.addRightTextButton(getResources().getString(R.string.other_meters), R.id.qmui_topbar_item_right_share);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(new Intent(ICChargeActivity.this, MeterManageActivity.class));
            }
        });
    }
}
