// Stand-in for the maker's ad library: one fetched ad; the only one ever made is the plain placeholder a test switches on.
package com.daltedex.ads.platform;

/**
 * An ad as the fetches hand it out. Nothing outside this stand-in makes one: the only instance is the plain
 * placeholder of {@link Platforms#setTestAd(boolean)}, which has no ad SDK object behind it and no image.
 */
public class AD {
    private final Object raw;
    private final int type;
    private final String imageUrl;
    private final boolean express;
    private final String desc;
    private final String brand;

    AD(Object raw, int type, String imageUrl, boolean express, String desc, String brand) {
        this.raw = raw;
        this.type = type;
        this.imageUrl = imageUrl;
        this.express = express;
        this.desc = desc;
        this.brand = brand;
    }

    /** The ad SDK's own object behind this ad (a plain Object for the placeholder). */
    public Object getRaw() {
        return raw;
    }

    /** The kind of creative; 1 is an ad with no image. */
    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** Whether the ad draws its own view (an express ad). */
    public boolean isExpress() {
        return express;
    }

    public String getDesc() {
        return desc;
    }

    public String getBrand() {
        return brand;
    }

    @Override
    public String toString() {
        return "AD{type=" + type + ", express=" + express + ", desc=" + desc + "}";
    }
}
