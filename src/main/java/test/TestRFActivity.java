/*
 * Card-reading test screen: initData obtains a card reader, and each tap on the read button
 * creates a new ReadCardUtil and opens its dialog for a CM1RFID card with that reader. A
 * successful read is only logged; the contents of the result are not used.
 */
package test;

import android.view.View;

import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.iccard.CardUtil;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.ReadCardUtil;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.UIUtils;

public class TestRFActivity extends MyBasePage {


    private CardReaderImpl cardReader;
    private ReadCardUtil readUtil;

    @Override
    protected void getTagName() {
        TAG = TestRFActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_test_rf;
    }

    @Override
    public void initData() {
        // The reader is stored for later clicks; showDialog passes whatever this left in
        // cardReader, so it depends on initData having run.
        cardReader = CardUtil.getCardReader(context, null);

    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected String navTitle() {
        return "射频卡测试";
    }

    @OnClick(R.id.rf_read_btn)
    void onReadRFClick(View view) {
        showDialog();
    }

    private void showDialog() {
        readUtil = new ReadCardUtil();
        // All five read parameters are empty strings.
        ReadCardParam param = new ReadCardParam("", "", "", "", "");
        // Only success is overridden, and it just writes a log line.
        readUtil.setResultCallback(new ReadCardUtil.CardResultCallback() {
            @Override
            public void success(ReadCardMessResult result) {
                LogUtil.e("rf", "==============rf ==== success ===");
            }
        });
        readUtil.showDialog(this, cardReader, ICCardTypeEnum.CM1RFID, param);
    }

}
