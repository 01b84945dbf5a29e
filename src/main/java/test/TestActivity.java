/*
 * A test screen on the shared base page: it supplies the layout, title and back-button behaviour,
 * shows a loading dialog that is closed after a 5000 ms delay, styles a slanted label, and keeps a
 * handler that steps a round progress bar by one per message. The @BindView fields are filled by
 * the paired view-binding class, so any code that touches them, such as initView, relies on
 * binding having happened first.
 */
package test;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;
import com.haozhang.lib.SlantedTextView;
import com.huasco.progressbarwidthnumber.HorizontalProgressBarWithNumber;
import com.huasco.progressbarwidthnumber.RoundProgressBarWidthNumber;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends MyBasePage {

    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    @BindView(R.id.myBtn)
    Button button;
    private TestAdapter testAdapter;

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_test;
    }

    @Override
    protected void getTagName() {
    }

    @Override
    public void initData() {
        // The dialog is closed only by the delayed task below, 5000 ms after the worker thread
        // schedules it.
        showLoadingDialog(getResources().getString(R.string.loading));
        runThread(TAG + "initData", new Runnable() {
            @Override
            public void run() {
                UIUtils.delay(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                    }
                }, 5000);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Runs after super.initView so the base page is set up first; each setter returns the view
        // itself, which is what lets the calls chain.
        slantedTextView.setText("我们不一样").setTextColor(Color.WHITE).setSlantedBackgroundColor(Color.RED).setTextSize(18).setSlantedLength(100).setMode(6);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected String navTitle() {
        return "易联云燃气宝";
    }

    @OnClick(R.id.myBtn)
    public void onClick(View view) {

    }

    @BindView(R.id.slv_left_bt_tri)
    SlantedTextView slantedTextView;

    /**
     * Builds three separate but identical entries, each a new object with the same age, name and
     * sex values.
     */
    public List<Demo1> data() {
        List<Demo1> data = new ArrayList<>();
        Demo1 demo1 = new Demo1();
        demo1.setAge("12岁");
        demo1.setName("张三");
        demo1.setSex("男");
        data.add(demo1);

        Demo1 demo2 = new Demo1();
        demo2.setAge("12岁");
        demo2.setName("张三");
        demo2.setSex("男");
        data.add(demo2);

        Demo1 demo3 = new Demo1();
        demo3.setAge("12岁");
        demo3.setName("张三");
        demo3.setSex("男");
        data.add(demo3);
        return data;
    }

    /**
     * Each handled message reads the round bar's progress, raises it by one and queues another
     * message of the same code 100 ms later, so one starting message drives a repeating 100 ms
     * tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int progress = roundProgressBarWidthNumber.getProgress();
            roundProgressBarWidthNumber.setProgress(++progress);
            if (progress >= 100) {
                mHandler.removeMessages(MSG_PROGRESS_UPDATE);
            }
            mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 100);
        }
    };
    private static final int MSG_PROGRESS_UPDATE = 0x110;
    @BindView(R.id.horizontalProgressBarWithNumber)
    HorizontalProgressBarWithNumber horizontalProgressBarWithNumber;
    @BindView(R.id.roundProgressBarWithNumber)
    RoundProgressBarWidthNumber roundProgressBarWidthNumber;
}
