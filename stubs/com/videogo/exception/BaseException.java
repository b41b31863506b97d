package com.videogo.exception;

/**
 * Stand-in for the EZVIZ SDK's checked exception: a message and an error code.
 */
public class BaseException extends Exception {

    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
