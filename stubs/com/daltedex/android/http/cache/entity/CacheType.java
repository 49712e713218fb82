// Stand-in for the maker's HTTP library: the cache modes (the app uses NO_CACHE, so nothing is cached).
package com.daltedex.android.http.cache.entity;

public enum CacheType {
    NO_CACHE
}
