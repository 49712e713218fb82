// Stand-in for the maker's HTTP library: the error a failed request reports.
package com.daltedex.android.http.exception;

public class CooHttpException extends Exception {
    public static final int ERROR_REQUEST = -1;
    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_PARSE = -3;

    private final int code;

    public CooHttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
