/*
 * Lets the user look up gas meters to bind, either by typing an account number or by reading an IC
 * card. On start the page fetches the merchant's account-type configurations, sorts them by rank,
 * turns them into picker labels and selects the first one. The chosen type decides whether the
 * header shows a number field or a card selector, and which lookup the button runs. Every lookup
 * ends in handlerBindMeterDetial, which opens a detail page for one meter or a list page for
 * several. typeNames and accountTypes are kept index-aligned and selectTypeIndex indexes both; the
 * header is inflated here but hosted by MeterDetailsFragmentBind's list, which also drives
 * pull-to-refresh.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.MctProductConfigBean;
import com.seltaza.igas.entity.MctProductConfigResp;
import com.seltaza.igas.enums.AccountType;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.CardUtil;
import com.seltaza.igas.iccard.Entity.CardConfigBean;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.ReadCardUtil;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.ui.frament.MeterDetailsFragmentBind;
import com.seltaza.igas.utils.KeyBoardUtils;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.EmptyView;
import com.seltaza.igas.view.ReadersSelectDialog;
import com.seltaza.igas.view.RemindDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

/**
 * Registers the page under this path with ARouter so it can be opened by path; initView also calls
 * inject on it.
 */
@Route(path = "/gas/query-meter")

public class BindMeterActivity extends MyBasePage {
    /**
     * Request code for SelectIcCardActivity; onActivityResult reads the chosen card configuration
     * back from the "cardConfig" extra when this code returns RESULT_OK.
     */
    public static final int REQ_GASCARD_LIST = 0x201;
    /**
     * These header views are looked up in initHeader from the inflated header_bind layout, not
     * bound by ButterKnife, so they are null until onCreate has called initHeader.
     */
    TextView accountTypeTv;
    TextView cardNameTv;
    RelativeLayout accountTypeRl;
    RelativeLayout icCardRl;
    EditText accountNoEt;
    Button readCardBtn;
    ImageView cardImgIv;
    TextView remindTv;
    LinearLayout bindLl;
    View headerView;
    EmptyView emptyRl;

    /**
     * The only view bound by ButterKnife, through the generated binding; setSelectedType shows it
     * only for the IC type when the app requires choosing a card reader.
     */
    @BindView(R.id.change_btn)
    View changeBtn;

    /**
     * Built in showPickerView only once at least one type exists; a click on the account-type row
     * calls show() on it.
     */
    private OptionsPickerView pvOptions;
    /**
     * Display labels, one per entry of accountTypes in the same order, rebuilt by getTypeNames on
     * each load.
     */
    private List<String> typeNames = new ArrayList<>();// 选项1
    /**
     * Latest configurations from queryMctProductConfig, sorted by rank in showTypes; null if the
     * response carried no data.
     */
    private List<MctProductConfigBean> accountTypes;
    /**
     * Indexes both accountTypes and typeNames; reset to 0 on every reload and changed by the
     * picker.
     */
    private int selectTypeIndex;
    /**
     * Card configuration picked in SelectIcCardActivity; reset to null each time the IC type is
     * selected, which keeps the read button disabled until a card is chosen.
     */
    private CardConfigBean curCardConfigBean;
    /**
     * Both are created anew by each showDialog call; readUtil is released in release() on nav-back
     * or destroy.
     */
    private CardReaderImpl cardReader;
    private MeterDetailsFragmentBind fragment;
    private ReadCardUtil readUtil;
    private RemindDialog remindDialog;

    /**
     * Dispatches the lookup for the current type. For the IC type, if the app requires a chosen
     * reader and none is selected yet, the reader dialog runs first and its confirm continues to
     * readCard.
     */
    private void queryOrRead() {
        AccountType curType = getCurAccountType();
        if (curType != AccountType.IC_METER) {
            // Inner spaces are stripped before the check, so a field holding only spaces counts as
            // empty and the field's hint is shown as a toast instead.
            if (TextUtils.isEmpty(accountNoEt.getText().toString().replace(" ",""))) {
                ToastUtil.showShort(this, accountNoEt.getHint());
                return;
            }
        }
        switch (curType) {
            case IC_METER:
                if (MyApplication.isChooseCardReader()) {
                    if (!ToolUtils.hasSelectedReader()) {
                        showReaderSelectDialog();
                    } else
                        readCard();
                } else
                    readCard();
                break;
            case MEC_METER:
            case CODE_METER:
                getMecOrCodeMetes();
                break;
            case IOT_METER:
                getIotMeters();
                break;
        }

    }

    /**
     * Cancel does nothing, so the read simply does not start.
     */
    private void showReaderSelectDialog() {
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

    /**
     * Looks up meters by account number for the mechanical and code meter types; the loading
     * dialog opens in onStart and is closed in onDone.
     */
    private void getMecOrCodeMetes() {
        // The number sent is only trimmed at its ends, unlike the check in queryOrRead, which
        // strips every space.
        APIHelper.getInstance().getMecMeterInfo(new ReqHandler<Result<List<MeterInfoEntity>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<MeterInfoEntity>, Object> result) {
                List<MeterInfoEntity> res = result.getResult();
                handlerBindMeterDetial(res);
            }

            @Override
            public void onFail(Result<List<MeterInfoEntity>, Object> result) {
                ToastUtil.showShort(BindMeterActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, AppConfigs.MERCHANT_CODE, "1", "1", accountNoEt.getText().toString().trim(), "1,4");
    }

    /**
     * Same flow as getMecOrCodeMetes for IoT meters, sending only the trimmed number.
     */
    private void getIotMeters() {
        APIHelper.getInstance().getIotMeterInfo(new ReqHandler<Result<List<MeterInfoEntity>, Object>>() {
            @Override

            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<MeterInfoEntity>, Object> result) {
                List<MeterInfoEntity> res = result.getResult();
                handlerBindMeterDetial(res);
            }

            @Override
            public void onFail(Result<List<MeterInfoEntity>, Object> result) {
                ToastUtil.showShort(context, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, accountNoEt.getText().toString().trim());

    }

    /**
     * If the helper returns false, the read does not open here; onRequestPermissionsResult or
     * onActivityResult opens it once both location permissions are granted.
     */
    private void readCard() {
        if (requestLocationPermission())
            showDialog();
    }

    /**
     * Uses REQUEST_CODE_LOCATION so that both result callbacks below can recognise this request.
     */
    private boolean requestLocationPermission() {
        return PermissionUtil.requestPerssions(this, Constants.REQUEST_CODE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Opens the card-read dialog. The parameter carries only the merchant code, the bind flag and
     * the chosen card configuration. curCardConfigBean must be non-null here because its IC type
     * picks the card type enum; setBindBtnState keeps the read button disabled while it is null.
     */
    private void showDialog() {
        cardReader = CardUtil.getCardReader(context, null);
        readUtil = new ReadCardUtil();
        ReadCardParam sParam = new ReadCardParam(null, null,
                null, null, AppConfigs.MERCHANT_CODE);
        sParam.setBindMeter(true);
        sParam.setCardConfigBean(curCardConfigBean);
        readUtil.setResultCallback(new ReadCardUtil.CardResultCallback() {
            @Override
            public void success(final ReadCardMessResult readCardMessResult) {
                // A successful read re-enables the button and looks up meters by the card number
                // together with the chosen configuration's id.
                readCardBtn.setEnabled(true);
                getIcMeters(readCardMessResult.getCardNo());
            }

        });
        ICCardTypeEnum cardType = ICCardTypeEnum.ofBizCardTypeCode(curCardConfigBean.getIctype());
        readUtil.showDialog(this, cardReader, cardType, sParam);
    }

    @Override
    protected void getTagName() {
        TAG = BindMeterActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        ARouter.getInstance().inject(this);
        // The request's completion calls into fragment and the header views, so both must be set
        // by the time it finishes.
        getAccountTypes();
    }

    /**
     * Inflates the header without a parent so the fragment can add it to its list, then wires its
     * controls: the type row hides the keyboard and opens the picker, the card row opens
     * SelectIcCardActivity with the current configuration, and the button runs queryOrRead.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_bind, null);
        accountTypeTv = (TextView) headerView.findViewById(R.id.bind_account_type_tv);
        accountNoEt = (EditText) headerView.findViewById(R.id.bind_account_account_no_et);
        cardNameTv = (TextView) headerView.findViewById(R.id.bind_account_card_name_tv);
        readCardBtn = (Button) headerView.findViewById(R.id.bind_account_read_btn);
        cardImgIv = (ImageView) headerView.findViewById(R.id.bind_account_card_img_iv);
        icCardRl = (RelativeLayout) headerView.findViewById(R.id.bind_account_ic_rl);
        accountTypeRl = (RelativeLayout) headerView.findViewById(R.id.bind_account_type_rl);
        bindLl = (LinearLayout) headerView.findViewById(R.id.bind_account_bind_ll);
        remindTv = (TextView) headerView.findViewById(R.id.bind_account_tip_tv);
        emptyRl = (EmptyView) headerView.findViewById(R.id.empty_rl);
        accountTypeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeyboard(accountNoEt, BindMeterActivity.this);
                // The row sits inside bindLl, which showTypes makes visible only in the branch
                // that builds pvOptions.
                pvOptions.show();
            }
        });
        icCardRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindMeterActivity.this, SelectIcCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("cardConfig", curCardConfigBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQ_GASCARD_LIST);
            }
        });
        readCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryOrRead();
            }
        });
        accountNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-evaluates whether the query button is enabled.
                setBindBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeader();
        // The fragment is only created on a fresh start. After recreation the FragmentManager has
        // restored it and the field takes that one; either way it gets this page's header and
        // refresh callback.
        if (savedInstanceState == null) {
            fragment = MeterDetailsFragmentBind.newInstance(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.bind_meter_list_fl, fragment).commit();
        } else {
            fragment = (MeterDetailsFragmentBind) getSupportFragmentManager().findFragmentById(R.id.bind_meter_list_fl);
        }
        fragment.addHeader(headerView);
        // Pull-to-refresh reloads the account types, which resets the selection to the first type.
        fragment.setRefreshCallback(new MeterDetailsFragmentBind.RefreshCallback() {
            @Override
            public void onRefresh() {
                getAccountTypes();
            }
        });
    }

    /**
     * onDone ends the fragment's refresh and recomputes the empty state from typeNames, so after a
     * failure the labels from the previous load decide what is shown.
     */
    private void getAccountTypes() {
        APIHelper.getInstance().queryMctProductConfig(new ReqHandler<Result<MctProductConfigResp, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<MctProductConfigResp, Object> result) {
                // If getData returns null, showTypes clears the labels and hides the bind form.
                accountTypes = result.getResult().getData();
                showTypes(accountTypes);
            }

            @Override
            public void onFail(Result<MctProductConfigResp, Object> result) {
                ToastUtil.showLong(BindMeterActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
                fragment.onRefreshComplete();
                showEmptyView();
            }
        });
    }

    /**
     * Empty when no labels were built: the empty view is shown and the fragment switches to its
     * empty state; otherwise the meter list is shown.
     */
    private void showEmptyView() {
        boolean isEmpty = typeNames.size() == 0;
        emptyRl.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            fragment.showEmptyList();
        } else {
            fragment.showMeterList();
        }

    }

    /**
     * Sorts the configurations by ascending rank, rebuilds the labels and, if any exist, selects
     * the first and builds the picker. With exactly one type the row's arrow is hidden and the row
     * disabled, since there is nothing to choose; with none the whole bind form is hidden.
     */
    private void showTypes(List<MctProductConfigBean> accountTypes) {
        if (accountTypes != null) {
            Collections.sort(accountTypes, new Comparator<MctProductConfigBean>() {
                @Override
                public int compare(MctProductConfigBean o1, MctProductConfigBean o2) {
                    return o1.getRank().compareTo(o2.getRank());
                }
            });
        }
        getTypeNames(accountTypes);
        if (typeNames.size() == 0) {
            bindLl.setVisibility(View.GONE);
        } else {
            bindLl.setVisibility(View.VISIBLE);
            selectTypeIndex = 0;
            accountTypeTv.setText(typeNames.get(selectTypeIndex));
            if (typeNames.size() == 1) {
                accountTypeRl.findViewById(R.id.arrow_right).setVisibility(View.INVISIBLE);
                accountTypeRl.setEnabled(false);
            }
            showPickerView();
        }


    }


    /**
     * setSelectedType runs before the picker is built so the header reflects index 0; picking an
     * option later stores its index and applies the same setup.
     */
    private void showPickerView() {
        setSelectedType(selectTypeIndex);
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectTypeIndex = options1;

                setSelectedType(selectTypeIndex);

            }
        }).setTitleText(getString(R.string.choose_account_type))
                .setDividerColor(getResources().getColor(R.color.divider_line_gray))
                .setTextColorCenter(getResources().getColor(R.color.text_black_2)) //设置选中项文字颜色
                .setContentTextSize(20)
                .setSubmitColor(getResources().getColor(R.color.app_color_theme))
                .setTitleColor(getResources().getColor(R.color.text_black_2))
                .setCancelColor(getResources().getColor(R.color.text_lightgray))
                .build();
        pvOptions.setPicker(typeNames);//一级选择器

    }

    /**
     * Updates the label and tip, then switches the header between card and number input.
     * getCurAccountType reads selectTypeIndex, not index, so callers set the field first. The IC
     * type resets the chosen card; the other types show the field with the type's placeholder and
     * set the button from the entered text.
     */
    private void setSelectedType(int index) {
        showTipAndTypeName(index);
        MctProductConfigBean account = accountTypes.get(index);
        AccountType curType = getCurAccountType();
        switch (curType) {

            case IC_METER:
                accountNoEt.setVisibility(View.GONE);
                icCardRl.setVisibility(View.VISIBLE);
                readCardBtn.setText(R.string.read_card_right_now);
                setDefaultSelectICcard();
                if (MyApplication.isChooseCardReader()) {
                    changeBtn.setVisibility(View.VISIBLE);
                } else
                    changeBtn.setVisibility(View.GONE);
                break;
            case MEC_METER:
            case IOT_METER:
            case CODE_METER:
                accountNoEt.setHint(account.getPlaceholder());
                icCardRl.setVisibility(View.GONE);
                accountNoEt.setVisibility(View.VISIBLE);
                readCardBtn.setText(R.string.query_right_now);
                changeBtn.setVisibility(View.GONE);
                setBindBtnState();
                break;
        }

    }

    /**
     * Clears the chosen card and shows the add-card image, so the read button stays disabled until
     * a card comes back from SelectIcCardActivity.
     */
    private void setDefaultSelectICcard() {
        curCardConfigBean = null;
        cardImgIv.setImageDrawable(getResources().getDrawable(R.mipmap.add_iccard));
        cardNameTv.setVisibility(View.GONE);
        readCardBtn.setEnabled(false);
    }


    /**
     * The tip line is hidden when the type has no cue words.
     */
    private void showTipAndTypeName(int index) {
        accountTypeTv.setText(typeNames.get(index));
        String cueWords = accountTypes.get(index).getCueWords();
        remindTv.setText(cueWords);
        remindTv.setVisibility(TextUtils.isEmpty(cueWords) ? View.GONE : View.VISIBLE);
    }

    /**
     * Fetches the merchant's IC card configurations; a non-empty result only resets the card
     * selection, and the list itself is not kept.
     */
    private void queryIcconfig() {
        APIHelper.getInstance().getMctICConfig(new ReqHandler<Result<List<CardConfigBean>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<CardConfigBean>, Object> result) {
                List<CardConfigBean> list = result.getResult();

                if (list != null && list.size() > 0) {
                    setDefaultSelectICcard();
                }
            }

            @Override
            public void onFail(Result<List<CardConfigBean>, Object> result) {
                ToastUtil.showShort(BindMeterActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        });

    }

    /**
     * Needs curCardConfigBean to be non-null; shows its card image and factory name in the card
     * row.
     */
    private void showSelectedCard() {
        ToolUtils.setViewImg(this, cardImgIv, curCardConfigBean.getCardimage(), R.mipmap.default_banner);
        cardNameTv.setText(curCardConfigBean.getFactoryname());
        cardNameTv.setVisibility(View.VISIBLE);
    }

    /**
     * For number types the button is enabled by any text, spaces included, so a field of only
     * spaces enables it while queryOrRead still refuses the query. For the IC type it is enabled
     * only once a card configuration is chosen.
     */
    private void setBindBtnState() {
        if (getCurAccountType() != AccountType.IC_METER) {
            boolean isEmpty = StringUtil.isEmpty(accountNoEt.getText().toString());
            readCardBtn.setEnabled(!isEmpty);
        } else {
            if (curCardConfigBean != null)
                readCardBtn.setEnabled(true);
            else
                readCardBtn.setEnabled(false);
        }

    }

    /**
     * Maps the selected configuration's type code to the enum; needs accountTypes loaded and
     * selectTypeIndex in range.
     */
    private AccountType getCurAccountType() {
        return AccountType.ofCode(accountTypes.get(selectTypeIndex).getType());
    }

    /**
     * Appends exactly one label per configuration so indexes stay aligned with the list: codes
     * "00" and "01" share a fixed label and also get a fixed placeholder written into the
     * configuration, "02" and "03" each get their own fixed label, and any other code uses the
     * configuration's account name. The labels end up in the typeNames field.
     */
    private List<String> getTypeNames(List<MctProductConfigBean> list) {
        typeNames.clear();
        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                if ("00".equals(list.get(i).getType()) || "01".equals(list.get(i).getType())) {
                    typeNames.add("用户号绑定");
                    list.get(i).setPlaceholder("请输入用户号");
                } else if ("02".equals(list.get(i).getType())) {
                    typeNames.add("读卡绑定");
                } else if ("03".equals(list.get(i).getType())) {
                    typeNames.add("物联网表号绑定");
                } else
                    typeNames.add(list.get(i).getAcctName());
            }

        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The nav-bar back button finishes the page and releases the card read utility right away
     * instead of waiting for onDestroy.
     */
    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
        release();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_bind_meter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.bind_account);
    }

    /**
     * Looks up meters by the number read from the card and the chosen configuration's id;
     * curCardConfigBean must still be set when this runs.
     */
    private void getIcMeters(String cno) {
        APIHelper.getInstance().getIcMeterInfo(new ReqHandler<Result<List<MeterInfoEntity>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<MeterInfoEntity>, Object> result) {
                List<MeterInfoEntity> res = result.getResult();
                handlerBindMeterDetial(res);
            }

            @Override
            public void onFail(Result<List<MeterInfoEntity>, Object> result) {
                ToastUtil.showShort(BindMeterActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, cno, curCardConfigBean.getId());

    }

    /**
     * One meter opens the detail page directly; two or more open the list page together with the
     * current account type; a null or empty result shows a no-meter toast.
     */
    private void handlerBindMeterDetial(List<MeterInfoEntity> res) {
        if (res != null && res.size() != 0) {
            if (res.size() == 1) {
                MeterInfoEntity resInfo = res.get(0);
                Intent intent = new Intent(this, BindMeterDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserInfoEntity", resInfo);
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                Intent intent = new Intent(this, BindMeterDetailListActivity.class);
                intent.putExtra("bind_account_type", getCurAccountType());
                // The cast requires the result to be an ArrayList at runtime; any other List
                // implementation throws ClassCastException.
                intent.putParcelableArrayListExtra("UserInfoEntity_list", (ArrayList<? extends Parcelable>) res);
                startActivity(intent);

            }
        } else {
            ToastUtil.showShort(this, getString(R.string.account_no_meter));
        }
    }

    /**
     * Collects every denied permission: for example, coarse granted and fine denied gives one
     * entry and a toast; with none denied the read dialog opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.REQUEST_CODE_LOCATION) {
            List<String> permissionsList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permissions[i]);
                }
            }
            if (!permissionsList.isEmpty()) {
                ToastUtil.show(this, R.string.enable_location_permission, 1);
            } else {
                showDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers a screen that returns under the location request code: both permissions are
        // checked again and the read resumes only if both are granted.
        if (requestCode == Constants.REQUEST_CODE_LOCATION) {
            if (PermissionUtil.hasPermissons(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showDialog();
            } else {
                ToastUtil.show(this, R.string.enable_location_permission, 1);
            }
        }
        // On RESULT_OK the field is overwritten even by a null extra; the button state is
        // recomputed either way, so a null extra leaves it disabled.
        if (requestCode == REQ_GASCARD_LIST) {
            if (resultCode == Activity.RESULT_OK) {
                curCardConfigBean = data.getParcelableExtra("cardConfig");
                if (curCardConfigBean != null) {
                    showSelectedCard();
                }
                setBindBtnState();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the read utility before the base teardown runs.
        release();
        super.onDestroy();
    }

    private void release() {
        if (readUtil != null)
            readUtil.releaseUtil();
    }

    /**
     * Called through the generated binding, which debounces the clicks.
     */
    @OnClick(R.id.change_btn)
    void onChangeBtn(View view) {
        Log.e("aaaaa", "=== onChangeBtn  ==");
        showReaderChangeDialog();
    }

    private void showReaderChangeDialog() {
        // No callback is given, so nothing on this page reacts to the choice made in the dialog.
        new ReadersSelectDialog(this, null).show();
    }


}
