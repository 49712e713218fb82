// Stand-in for an ad SDK's reward video type (the code only tests for it; the ad stand-in never hands one out).
package com.bytedance.sdk.openadsdk;

public interface TTRewardVideoAd {
}
