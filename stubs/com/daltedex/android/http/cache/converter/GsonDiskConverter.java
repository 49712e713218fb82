// Stand-in for the maker's HTTP library: the disk cache converter (unused with CacheType.NO_CACHE).
package com.daltedex.android.http.cache.converter;

public class GsonDiskConverter {
}
