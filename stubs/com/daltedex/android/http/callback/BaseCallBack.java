// Stand-in for the maker's HTTP library callback: onSuccess with the answer parsed by Gson to the type argument, or onError.
package com.daltedex.android.http.callback;

import com.daltedex.android.http.exception.CooHttpException;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseCallBack<T> {
    public abstract void onSuccess(T t);

    public abstract void onError(CooHttpException e);

    /** Parses the JSON to the type argument that the caller's subclass gives (String when none). */
    @SuppressWarnings("unchecked")
    public T parse(String json) {
        Type type = String.class;
        for (Class<?> c = getClass(); c != null && c != BaseCallBack.class; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
                break;
            }
        }
        return (T) new Gson().fromJson(json, type);
    }
}
