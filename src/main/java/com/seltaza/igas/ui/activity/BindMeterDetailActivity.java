/*
 * Shows a meter record passed in by the launching intent and lets the user bind it under a
 * nickname; after the server accepts the bind, it stores the record locally and opens the success
 * page. initView reads the MeterInfoEntity extra and fills the labels, masking the name and
 * address. The bind button opens a nickname dialog whose confirm callback sends the bind request.
 * Only the success callback writes the nickname into the entity, inserts it through the DAO helper
 * and starts ResultBindSuccessActivity. Every step reads the meterInfo field, so initView must
 * have run before any click is handled.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.enums.MeterTypeEnum;
import com.seltaza.igas.greendao.daoutils.MeterInfoEntityDaoUtils;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.Logger;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.NicknameDialog;

/**
 * 绑定表详情页面
 */
public class BindMeterDetailActivity extends MyBasePage{

    @BindView(R.id.bind_detail_user_name_tv)
    TextView userName;
    @BindView(R.id.bind_detail_user_no_tv)
    TextView userNo;
    @BindView(R.id.bind_detail_gas_card_no_tv)
    TextView gasCardOrMeterNo;
    @BindView(R.id.bind_detail_pay_apartment_tv)
    TextView payApartment;
    @BindView(R.id.bind_detail_meter_type_tv)
    TextView meterTypeTv;
    @BindView(R.id.bind_detail_user_address_tv)
    TextView userAddress;
    @BindView(R.id.bind_detail_num_title_tv)
    TextView numTypeTv;

    /**
     * Set once in initView from the "UserInfoEntity" extra and shared by all later handlers;
     * handlerBindMeter changes its nickname before saving it.
     */
    private MeterInfoEntity meterInfo;
    private MeterTypeEnum meterType;


    @Override
    protected void getTagName() {
        TAG = BindMeterDetailActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // The launching intent must carry extras that hold a "UserInfoEntity" parcelable, because
        // every label below reads from it directly.
        meterInfo = getIntent().getExtras().getParcelable("UserInfoEntity");
        userName.setText(ToolUtils.desenUsername(meterInfo.getName()));
        userNo.setText(meterInfo.getArchivesCode());
        payApartment.setText(meterInfo.getCompanyName());
        userAddress.setText(ToolUtils.desenUseraddress(meterInfo.getAddress()));

        //ic表 显示卡号
        meterType = MeterTypeEnum.ofCode(meterInfo.getGasmeterType());
        // Any type other than the two IC types takes the meter-number branch, including a code
        // that ofCode maps to neither of them; IC meters show the card number under the
        // card-number title instead.
        if (meterType != MeterTypeEnum.ICMETER && meterType != MeterTypeEnum.SELTAZA_ICMETER) {
            numTypeTv.setText(R.string.gas_meter_no);
            gasCardOrMeterNo.setText(StringUtils.trimNull(meterInfo.getMeterNo()));
        } else {
            numTypeTv.setText(R.string.gas_card_no);
            gasCardOrMeterNo.setText(StringUtils.trimNull(meterInfo.getCardNo()));
        }

        // The type description comes straight from the entity, not from meterType, so the two
        // can disagree if the code and the description differ.
        meterTypeTv.setText(meterInfo.getMeterTypeDes());
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @OnClick(R.id.bind_detail_btn)
    void bindClick() {
        //跳转到 输入昵称对话框
        setNickName();

    }

    private void setNickName(){
        NicknameDialog nicknameDialog = new NicknameDialog(this, new NicknameDialog.ConfirmCallback() {
            @Override
            public void confirm(String nickName) {
                bindMeter(nickName);
            }
        });
        // The dialog suggests the record's account name as the nickname, and confirm passes
        // whatever text the user keeps or types to bindMeter.
        nicknameDialog.setNick(meterInfo.getName());
        nicknameDialog.show();
    }

    //真实绑定 表数据到服务器
    private void bindMeter(final String nickName) {
        final String userId = ToolUtils.getUserId();
        // The loading dialog opens in onStart and closes in onDone, so it covers both outcomes. On
        // failure only the server message is toasted and nothing is stored. The request carries
        // the record's appMeterId, the signed-in user id, the chosen nickname and the merchant
        // code.
        APIHelper.getInstance().bindMeter(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.binding_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                handlerBindMeter(nickName);
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(BindMeterDetailActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, meterInfo.getAppMeterId(), userId,
                nickName, AppConfigs.MERCHANT_CODE);

    }

    /**
     * 走到这里，表示真实绑定服务器已经成功
     * 保存相关数据
     */
    private void handlerBindMeter(String nickName){
        MeterInfoEntityDaoUtils dbUtils = new MeterInfoEntityDaoUtils(context);
        // The nickname is set on the shared entity before the insert so that the saved row carries
        // it.
        meterInfo.setNickName(nickName);
        // The insert result is only logged, so the success page opens whether or not the local
        // save worked.
        Logger.e("BindSuccess", dbUtils.insertMeterInfo(meterInfo) + "  是否存入数据库成功");


        Intent intent = new Intent(this, ResultBindSuccessActivity.class);
        // Only the appMeterId is handed to the success page, not the whole entity.
        intent.putExtra("appMeterId", meterInfo.getAppMeterId());
        startActivity(intent);

    }


    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected String navTitle() {
        return getString(R.string.meter_detail);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_bind_meter_detail;
    }

}
