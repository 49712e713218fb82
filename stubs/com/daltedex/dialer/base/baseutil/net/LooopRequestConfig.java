// Stand-in for the maker's base library: the long-poll request settings (the app gives none).
package com.daltedex.dialer.base.baseutil.net;

public class LooopRequestConfig {
}
