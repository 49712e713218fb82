package com.daltedex.smartdialer.retrofit.model;

/**
 * The answer the retrofit services are parsed into; the body type is the service's type argument.
 */
public class BaseResponse<T> {
    /**
     * Callers check this for null before use, as AdLimitUtil does.
     */
    public T result;
}
