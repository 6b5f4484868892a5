/*
 * Holds a response code and a message; isSuccess is true only for OK (0), so ERROR and any store
 * code passed through count as failure.
 */
package com.brivovio.clickplanner;

/**
 * The outcome of a billing step: the store's response code (0 is success) and a message.
 */
public class BillingResult {
    public static final int OK = 0;
    public static final int ERROR = 6;

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
