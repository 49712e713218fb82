// Stand-in for the maker's base library: the settings NetHandler's requests are made with.
package com.daltedex.dialer.base.baseutil.net;

public class RequestConfig {
    public final boolean supportGzip;
    public final String webviewUserAgent;

    RequestConfig(RequestConfigBuilder builder) {
        supportGzip = builder.supportGzip;
        webviewUserAgent = builder.webviewUserAgent;
    }

    public static class RequestConfigBuilder {
        private boolean supportGzip;
        private String webviewUserAgent;

        public RequestConfigBuilder supportGzip(boolean supportGzip) {
            this.supportGzip = supportGzip;
            return this;
        }

        public RequestConfigBuilder webviewUserAgent(String webviewUserAgent) {
            this.webviewUserAgent = webviewUserAgent;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
