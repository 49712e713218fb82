/*
 * Requests are plain field holders: the Builder writes into a private instance and hands out
 * copies, so a request it has built is not changed by later setter calls, and Builder(origin)
 * leaves origin as it was. Only tu and ck are public; the other fields are read within this
 * package, chiefly by toQuery, whose string AdsNetworkFetcherImpl appends to the server URL.
 */
package com.daltedex.smartdialer.commercial;

import android.net.Uri;

/**
 * One request to the ad server for an ad slot (tu); ck names the request. Built, or copied and
 * changed, with the Builder.
 */
public class DaltedexAdRequest {
    public int tu;
    public String ck;
    String otherPhone;
    String callType;
    String voipType;
    int ito;
    int et;
    String contactName;
    int pf;
    String adType;
    int width;
    int height;
    int number;
    String channel;
    String version;
    long timestamp;
    String networkType;
    double longitude;
    double latitude;
    String city;
    String address;

    /**
     * Field-by-field copy; the fields are primitives and Strings, so the copy shares nothing that
     * can change. A field added to the class but not here drops to its default in every built
     * request.
     */
    private DaltedexAdRequest copy() {
        DaltedexAdRequest r = new DaltedexAdRequest();
        r.tu = tu;
        r.ck = ck;
        r.otherPhone = otherPhone;
        r.callType = callType;
        r.voipType = voipType;
        r.ito = ito;
        r.et = et;
        r.contactName = contactName;
        r.pf = pf;
        r.adType = adType;
        r.width = width;
        r.height = height;
        r.number = number;
        r.channel = channel;
        r.version = version;
        r.timestamp = timestamp;
        r.networkType = networkType;
        r.longitude = longitude;
        r.latitude = latitude;
        r.city = city;
        r.address = address;
        return r;
    }

    /**
     * The request's fields as URL query parameters; unset ones are left out.
     */
    String toQuery() {
        // Uri.Builder percent-encodes each value in getEncodedQuery, so a contact name "A B" goes
        // out as contact_name=A%20B.
        Uri.Builder b = new Uri.Builder();
        b.appendQueryParameter("tu", String.valueOf(tu));
        add(b, "ck", ck);
        add(b, "other_phone", otherPhone);
        add(b, "call_type", callType);
        add(b, "voip_type", voipType);
        add(b, "contact_name", contactName);
        add(b, "adtype", adType);
        add(b, "ch", channel);
        add(b, "v", version);
        add(b, "nt", networkType);
        add(b, "city", city);
        add(b, "addr", address);
        // Numbers are always sent, with no check for being set: a request built without longitude
        // still carries longitude=0.0, and tu above goes out as tu=0 when never set.
        b.appendQueryParameter("ito", String.valueOf(ito));
        b.appendQueryParameter("et", String.valueOf(et));
        b.appendQueryParameter("pf", String.valueOf(pf));
        b.appendQueryParameter("w", String.valueOf(width));
        b.appendQueryParameter("h", String.valueOf(height));
        b.appendQueryParameter("adn", String.valueOf(number));
        b.appendQueryParameter("ts", String.valueOf(timestamp));
        b.appendQueryParameter("longitude", String.valueOf(longitude));
        b.appendQueryParameter("latitude", String.valueOf(latitude));
        return b.build().getEncodedQuery();
    }

    /**
     * Only a null value is left out; any other string, however short, is added.
     */
    private static void add(Uri.Builder b, String name, String value) {
        if (value != null) {
            b.appendQueryParameter(name, value);
        }
    }

    /**
     * Setters return the builder for chaining; calling one twice keeps the last value.
     */
    public static class Builder {
        private final DaltedexAdRequest r;

        public Builder() {
            r = new DaltedexAdRequest();
        }

        /**
         * Starts from a copy, so changing fields here never touches origin; this suits a second
         * request that differs in a few fields.
         */
        public Builder(DaltedexAdRequest origin) {
            r = origin.copy();
        }

        public Builder tu(int tu) { r.tu = tu; return this; }

        public Builder otherPhone(String otherPhone) { r.otherPhone = otherPhone; return this; }

        public Builder callType(String callType) { r.callType = callType; return this; }

        public Builder voipType(String voipType) { r.voipType = voipType; return this; }

        public Builder ito(int ito) { r.ito = ito; return this; }

        public Builder et(int et) { r.et = et; return this; }

        public Builder contactName(String contactName) { r.contactName = contactName; return this; }

        public Builder pf(int pf) { r.pf = pf; return this; }

        public Builder adType(String adType) { r.adType = adType; return this; }

        public Builder width(int width) { r.width = width; return this; }

        public Builder height(int height) { r.height = height; return this; }

        public Builder number(int number) { r.number = number; return this; }

        public Builder channel(String channel) { r.channel = channel; return this; }

        public Builder version(String version) { r.version = version; return this; }

        public Builder timestamp(long timestamp) { r.timestamp = timestamp; return this; }

        public Builder ck(String ck) { r.ck = ck; return this; }

        public Builder networkType(String networkType) { r.networkType = networkType; return this; }

        public Builder longitude(double longitude) { r.longitude = longitude; return this; }

        public Builder latitude(double latitude) { r.latitude = latitude; return this; }

        public Builder city(String city) { r.city = city; return this; }

        public Builder address(String address) { r.address = address; return this; }

        /**
         * Returns a copy rather than r, so the builder may go on to make further requests without
         * altering this one.
         */
        public DaltedexAdRequest build() {
            return r.copy();
        }
    }
}
