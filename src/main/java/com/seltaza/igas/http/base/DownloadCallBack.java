package com.seltaza.igas.http.base;

/**
 * Progress and outcome of a file download made through APIHelper. The calls arrive on a network
 * thread, not the main thread.
 */
public interface DownloadCallBack {

    /**
     * Calls come off the main thread, so any UI work must be posted back to it.
     */
    void onStart();

    /**
     * @param progress percent of the file written so far, 0 to 100
     */
    void onProgress(int progress);

    /**
     * @param filePath where the downloaded file was saved
     */
    void onDone(String filePath);

    void onFail(String message);
}
