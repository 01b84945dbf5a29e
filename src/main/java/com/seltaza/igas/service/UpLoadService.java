package com.seltaza.igas.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.seltaza.igas.greendao.daoutils.IcReccordDaoUtils;
import com.seltaza.igas.greendao.entity.IcReccordModel;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.utils.ToolUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resends the IC write-card steps whose report to the server failed earlier (saved locally by
 * CardNetworkUtils). The signed-in user's saved steps are sent again one by one; each step the
 * server accepts is deleted, the others stay for the next start. The service stops itself once
 * every answer is in.
 */
public class UpLoadService extends Service {

    /**
     * Runs the database work off the main thread.
     */
    private ExecutorService executor;

    @Override
    public void onCreate() {
        super.onCreate();
        // A single thread, so database reads and deletes run one after another in the order
        // queued.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                // startId is kept so that stopSelf(startId) stops the service only if no newer
                // start has come in since.
                uploadRecords(startId);
            }
        });
        // Not restarted if the process is killed. Unsent records stay saved for the next start.
        return START_NOT_STICKY;
    }

    private void uploadRecords(final int startId) {
        final IcReccordDaoUtils daoUtils = new IcReccordDaoUtils(this);
        // Only the signed-in user's records are resent. Other users' records stay untouched.
        List<IcReccordModel> records = daoUtils.queryByUserId(ToolUtils.getUserId());
        if (records == null || records.isEmpty()) {
            stopSelf(startId);
            return;
        }
        // A one-element array, so the anonymous handlers can change the count. It starts at the
        // number of requests sent.
        final int[] remaining = {records.size()};
        for (final IcReccordModel record : records) {
            APIHelper.getInstance().recordIcStep(new ReqHandler<Result<String, Object>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Result<String, Object> result) {
                    runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            // The record is deleted only after the server accepts it.
                            daoUtils.deleteRecord(record);
                        }
                    });
                }

                @Override
                public void onFail(Result<String, Object> result) {
                }

                @Override
                public void onDone() {
                    // Answers arrive on the main thread one at a time, so the count needs no lock.
                    remaining[0]--;
                    if (remaining[0] == 0) {
                        // Queued on the same thread behind the deletes, so those run before the
                        // stop.
                        runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                stopSelf(startId);
                            }
                        });
                    }
                }
            }, record.getTransactionBatchNum(), record.getCardType(), record.getStep(), record.getStatus(), record.getMessage());
        }
    }

    /**
     * Queues work on the background thread; after the service is destroyed, nothing more runs.
     */
    private void runInBackground(Runnable runnable) {
        // Execute after shutdown would throw RejectedExecutionException. This check skips the work
        // instead.
        if (!executor.isShutdown()) {
            executor.execute(runnable);
        }
    }

    @Override
    public void onDestroy() {
        // Work already queued still runs, but nothing new is accepted.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
