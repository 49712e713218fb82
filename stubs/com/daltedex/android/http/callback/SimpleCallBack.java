// Stand-in for the maker's HTTP library: the callback the app's requests use.
package com.daltedex.android.http.callback;

public abstract class SimpleCallBack<T> extends BaseCallBack<T> {
}
