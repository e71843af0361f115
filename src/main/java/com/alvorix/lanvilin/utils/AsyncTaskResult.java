package com.alvorix.lanvilin.utils;

/**
 * A wrapper around an AsyncTask result which can contain an exception.
 */
public class AsyncTaskResult<Result> {
    /**
     * A non-null exception marks failure, and then result is always null.
     */
    public final Result result;
    public final Exception exception;

    public AsyncTaskResult(Result result) {
        this.result = result;
        this.exception = null;
    }

    public AsyncTaskResult(Exception exception) {
        this.result = null;
        this.exception = exception;
    }
}
