package com.seltaza.igas.iccard;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;
import com.seltaza.igas.iccard.typeManager.CardHelper;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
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
     * Safe to call more than once, and before showDialog(). Clears context, so any step result
     * that arrives later is dropped. Cancelling the dialog calls it too.
     */
    public void releaseUtil(){
        if (cardReader != null) {
            cardReader.release();
        }
        context = null;
        cardHelper=null;
    }


    public void setResultCallback(CardResultCallback resultCallback){
        this.resultCallback = resultCallback;
    }


    /**
     * context must be an Activity, because step results are posted with runOnUiThread on it. The
     * helper is created before startSearch(); a card type without a helper shows an error instead
     * of searching.
     */
    public void showDialog(final Context context ,CardReaderImpl cardReader,ICCardTypeEnum iccte,ReadCardParam readCardParam){
        this.readCardParam = readCardParam;
        this.context = context;
        readcardDialog = new ReadcardDialog(context,true,actionCallback);
        readcardDialog.show();
        readcardDialog.showReadingState();
        this.cardReader = cardReader;
        cardReader.setCallback(this.searchCallback);
        cardHelper = CardUtil.getCardHelper(iccte,cardReader);
        if (cardHelper == null) {
            showDialogErr(UNSUPPORTED_CARD);
            return;
        }
        cardReader.startSearch();

    }

    /**
     * Shown when the card type has no helper (unknown type code, or a type no helper serves).
     */
    static final String UNSUPPORTED_CARD = "暂不支持该类型的IC卡";



    /**
     * Retry restarts the search without resetting cardHelper, so it only works before
     * releaseUtil() has run.
     */
    ReadcardDialog.ActionCallback actionCallback = new ReadcardDialog.ActionCallback() {
        @Override
        public void retryClick() {
            if (cardHelper == null) {
                showDialogErr(UNSUPPORTED_CARD);
                return;
            }
            readcardDialog.showReadingState();
            cardReader.startSearch();
        }

        @Override
        public void cancelClick() {
            releaseUtil();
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
            // Once releaseUtil has run (the session ended or was cancelled), results are dropped.
            final Activity activity = (Activity) context;
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (context == null) {
                        return;
                    }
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
        public void deviceConnected(BluetoothSocket btSocket) {
            // A reader connected through a socket builds its message handler here, on the thread
            // that reports the connection (the main thread).
            if (btSocket != null) {
                cardReader.setSocket(btSocket);
            }
            final CardHelper helper = cardHelper;
            if (helper == null) {
                return;
            }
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
                    helper.readCard(cardStepCallBack, readCardParam);
                }
            }).start();
        }

        @Override
        public void connectFailed(final String msg) {
            // Readers may report this from their own threads, so it is posted to the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showDialogErr(msg);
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
