/*
 * Builds icon ad views through BannerAdViews.bind, so they get the same title, image and ad
 * registration as banners. The five creators differ only in their ViewIds layout. AdsTest checks
 * that each result holds DrawableIds.iconCloseButton.
 */
package com.lorvavo.view;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.nativead.NativeAd;

import app.res.ViewIds;

/**
 * Native icon views, one layout per creative type; each holds the icon close button.
 */
public class IconAdViews {

    public static View createDefaultView(NativeAd ad, ViewGroup parent) {
        return BannerAdViews.bind(ViewIds.VIEW_6, ad, parent);
    }

    public static View createType3View(NativeAd ad, ViewGroup parent) {
        return BannerAdViews.bind(ViewIds.VIEW_7, ad, parent);
    }

    public static View createType103View(NativeAd ad, ViewGroup parent) {
        return BannerAdViews.bind(ViewIds.VIEW_8, ad, parent);
    }

    public static View createType7View(NativeAd ad, ViewGroup parent) {
        return BannerAdViews.bind(ViewIds.VIEW_9, ad, parent);
    }

    public static View createType8View(NativeAd ad, ViewGroup parent) {
        return BannerAdViews.bind(ViewIds.VIEW_10, ad, parent);
    }
}
