package com.seltaza.igas.http.base;

/**
 * Callbacks of one asynchronous request made through APIHelper. onStart runs on the caller's
 * thread before the request is sent. After an answer from the server, onSuccess or onFail runs and
 * then onDone; after a transport failure, onDone runs before onFail. onFail never gets null.
 *
 * @param <T> the result type, a Result of the request's payload
 */
public interface ReqHandler<T> {

    void onStart();

    void onSuccess(T data);

    void onFail(T data);

    /**
     * After a transport failure, onFail runs after onDone, so onDone must not release anything
     * onFail still uses.
     */
    void onDone();
}
