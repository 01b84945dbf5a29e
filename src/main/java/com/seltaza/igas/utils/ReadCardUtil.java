package com.seltaza.igas.utils;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.utils.CardOptions.BluetoothSeacher;
import com.seltaza.igas.utils.CardOptions.CardHelper;
import com.seltaza.igas.utils.CardOptions.CardUtil;
import com.seltaza.igas.utils.CardOptions.Entity.ReadCardMessResult;
import com.seltaza.igas.utils.CardOptions.Entity.ReadCardParam;
import com.seltaza.igas.utils.CardOptions.Entity.StepInfo;
import com.seltaza.igas.utils.CardOptions.Enums.ICCardTypeEnum;
import com.seltaza.igas.utils.CardOptions.cardReader.CardReaderImpl;
import com.seltaza.igas.view.ReadcardDialog;

/**
 * Drives one read session: shows the dialog, searches for a reader over Bluetooth, connects, then
 * reads the card and reports the result. Once releaseUtil() runs, showDialog() must be called
 * again before reuse.
 */
public class ReadCardUtil {
    Context context;
    ReadcardDialog readcardDialog;
    CardReaderImpl cardReader;
    CardHelper cardHelper;
    ReadCardParam readCardParam;

    public interface CardResultCallback
    {
        void success(ReadCardMessResult object);
    }

    CardResultCallback resultCallback;
    /**
     * Throws if called before showDialog(), since cardReader is only set there. Clears context, so
     * any callback that arrives later and casts context fails.
     */
    public void releaseUtil(){
        cardReader.release();
        context = null;
        cardHelper=null;
    }


    public void setResultCallback(CardResultCallback resultCallback){
        this.resultCallback = resultCallback;
    }


    /**
     * context must be an Activity, because step results are posted with runOnUiThread on it. The
     * helper is created after startSearch(); a device connecting before it is set would reach a
     * null cardHelper.
     */
    public void showDialog(final Context context ,CardReaderImpl cardReader,ICCardTypeEnum iccte,ReadCardParam readCardParam){
        this.readCardParam = readCardParam;
        this.context = context;
        readcardDialog = new ReadcardDialog(context,true,actionCallback);
        readcardDialog.show();
        readcardDialog.showReadingState();
        this.cardReader = cardReader;
        cardReader.setCallback(this.searchCallback);
        cardReader.startSearch();
        cardHelper = CardUtil.getCardHelper(iccte,cardReader);

    }



    /**
     * Retry restarts the search without resetting cardHelper, so it only works before
     * releaseUtil() has run.
     */
    ReadcardDialog.ActionCallback actionCallback = new ReadcardDialog.ActionCallback() {
        @Override
        public void retryClick() {
            readcardDialog.showReadingState();
            cardReader.startSearch();
        }

        @Override
        public void cancelClick() {
        }


    };


    /**
     * Step results arrive on the reading thread and are moved to the UI thread before touching the
     * dialog. Only a successful end step ends the session; failures leave the dialog open for
     * retry.
     */
    CardHelper.CardStepCallBack cardStepCallBack = new CardHelper.CardStepCallBack() {
        @Override
        public void stepComplete(final StepInfo info) {

            ((Activity)(context)).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(info.isSuccess()) {
                        if (info.isEndStep()) {
                            // The cast assumes the end step of a read carries a
                            // ReadCardMessResult.
                            if(resultCallback!=null)resultCallback.success((ReadCardMessResult) info.getInfo());
                            readcardDialog.dismiss();
                            releaseUtil();

                        }
                    }
                    else {
                        showDialogErr(info.getMessage());
                    }
                }
            });


        }
    };




    BluetoothSeacher.BluetoothUtilCallBack searchCallback = new BluetoothSeacher.BluetoothUtilCallBack() {
        @Override
        public void btNotSupport() {
            showDialogErr(R.string.bluetooth_not_support);
        }

        @Override
        public void btNotEnable() {
            showDialogErr(R.string.bt_not_enable);
        }

        @Override
        public void btSearchTimeOut() {
            showDialogErr(R.string.search_time_out);
        }

        @Override
        public void btPermissionDenied() {

        }

        @Override
        public void bleNotSupport() {
            showDialogErr(R.string.ble_not_support);
        }

        @Override
        public void deviceFound(final BluetoothDevice device) {
            cardReader.connect(device);
        }

        @Override
        public void deviceConnected() {
            // Reading runs off the UI thread. The 500 ms pause gives the new connection time to
            // settle before the first command; interruption only cuts the wait short.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e){
                        e.printStackTrace();
                    }
                    cardHelper.readCard(cardStepCallBack, readCardParam);
                }
            }).start();
        }

        @Override
        public void connectFailed(String msg) {
            final String msgcp = msg;
            // Handler() binds to the calling thread's Looper, so this throws if connectFailed is
            // called from a thread without one.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showDialogErr(msgcp);
                }
            });
        }

        @Override
        public void btClose() {
            showDialogErr(context.getString(R.string.bt_close));
        }


    };

    private void showDialogErr(String msg)
    {
        readcardDialog.showErrState(msg);
    }

    private void showDialogErr(int res){
        readcardDialog.showErrState(MyApplication.getInstance().getString(res));
    }
}
