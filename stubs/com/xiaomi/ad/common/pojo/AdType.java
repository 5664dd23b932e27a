/*
 * Stand-in for the Xiaomi ad SDK (not part of this project): a plain replacement so that the
 * module runs without the real SDK.
 */
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_REWARDED_VIDEO, AD_STANDARD_NEWSFEED, AD_INTERSTITIAL
}
