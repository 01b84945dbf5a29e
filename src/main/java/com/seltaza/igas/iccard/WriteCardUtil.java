/*
 * Runs one IC card write session behind a ReadcardDialog: showDialog picks a CardHelper for the
 * page's card type, wires searchCallback into the reader and starts a Bluetooth search. The reader
 * then reports through searchCallback; a found device is connected, and a connection starts
 * helper.writeCard on a worker thread after a 500 ms pause. The helper reports each step to
 * cardStepCallBack, which moves to the Activity's UI thread, shows errors in the dialog and, on
 * the final successful step, hands the message to resultCallback and ends the session with
 * releaseUtil. context doubles as the session-alive flag that releaseUtil clears.
 */
package com.seltaza.igas.iccard;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.WriteCardPageParams;
import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;
import com.seltaza.igas.iccard.typeManager.CardHelper;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.view.ReadcardDialog;

public class WriteCardUtil {
    Context context;
    ReadcardDialog readcardDialog;
    CardReaderImpl cardReader;
    CardHelper cardHelper;
    WriteCardPageParams writeCardPageParams;

    public interface WriteCallback
    {
        void success(String object);
    }

    WriteCallback resultCallback;
    /**
     * Safe to call more than once, and before showDialog(); afterwards context is null, so later
     * step callbacks cannot reach the UI. Cancelling the dialog calls it too.
     */
    public void releaseUtil(){
        if (cardReader != null) {
            cardReader.release();
        }
        context = null;
        cardHelper=null;
    }


    public void setResultCallback(WriteCallback resultCallback){
        this.resultCallback = resultCallback;
    }


    /**
     * context must be an Activity, because step results are posted with runOnUiThread on it. The
     * dialog is shown before the helper lookup so an unsupported card type still gets a visible
     * error, and startSearch is reached only when a helper exists.
     */
    public void showDialog(final Context context , CardReaderImpl cardReader ,WriteCardPageParams writeCardPageParams){
        this.writeCardPageParams = writeCardPageParams;
        this.context = context;
        readcardDialog = new ReadcardDialog(context,false,actionCallback);
        readcardDialog.show();
        readcardDialog.showReadingState();
        this.cardReader = cardReader;
        cardReader.setCallback(this.searchCallback);
        cardHelper = CardUtil.getCardHelper(writeCardPageParams.getIcCardType(),cardReader);
        if (cardHelper == null) {
            showDialogErr(ReadCardUtil.UNSUPPORTED_CARD);
            return;
        }
        cardReader.startSearch();

    }



    /**
     * Retry restarts the search on the same reader; once releaseUtil has cleared cardHelper (for
     * example after cancel), it shows the unsupported-card message instead.
     */
    ReadcardDialog.ActionCallback actionCallback = new ReadcardDialog.ActionCallback() {
        @Override
        public void retryClick() {
            if (cardHelper == null) {
                showDialogErr(ReadCardUtil.UNSUPPORTED_CARD);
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
                    // Checked again here because releaseUtil can run between posting this task and
                    // running it.
                    if (context == null) {
                        return;
                    }
                    // Successful steps that are not the end step change nothing here; the dialog
                    // keeps its reading state until the end step or a failure arrives.
                    if(info.isSuccess()) {
                        if (info.isEndStep()) {
                            // The write result passed on is the step's message text, not its info
                            // object.
                            if(resultCallback!=null)resultCallback.success(info.getMessage());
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
            // The helper is copied to a local so the worker thread still has it if releaseUtil
            // nulls the field in the meantime.
            final CardHelper helper = cardHelper;
            if (helper == null) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e){
                        e.printStackTrace();
                    }
                    // The write uses the batch number, app meter id and company code; the
                    // accompanying ReadCardParam leaves its first two values null and fills meter
                    // id, factory code and company code from the same page parameters.
                    helper.writeCard(cardStepCallBack, new WriteCardParam(writeCardPageParams.getTransactionBatchNum(),writeCardPageParams.getAppMeterId(),writeCardPageParams.getCompanyCode()), new ReadCardParam(null,null,writeCardPageParams.getAppMeterId(),writeCardPageParams.getFactoryCode(),writeCardPageParams.getCompanyCode()));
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

    /**
     * Resource strings go through the application instance, so these messages still resolve after
     * releaseUtil has cleared context.
     */
    private void showDialogErr(int res){
        readcardDialog.showErrState(MyApplication.getInstance().getString(res));
    }
}
