package com.lorvavo.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

import java.util.List;

import app.res.DrawableIds;
import app.res.ViewIds;

/**
 * Native banner views, one layout per creative type; each holds the banner close button.
 */
public class BannerAdViews {

    public static View createDefaultView(NativeAd ad, ViewGroup parent) {
        return bind(ViewIds.VIEW_1, ad, parent);
    }

    public static View createType3View(NativeAd ad, ViewGroup parent) {
        return bind(ViewIds.VIEW_2, ad, parent);
    }

    public static View createType103View(NativeAd ad, ViewGroup parent) {
        return bind(ViewIds.VIEW_3, ad, parent);
    }

    public static View createType7View(NativeAd ad, ViewGroup parent) {
        return bind(ViewIds.VIEW_4, ad, parent);
    }

    public static View createType8View(NativeAd ad, ViewGroup parent) {
        return bind(ViewIds.VIEW_5, ad, parent);
    }

    /**
     * Inflates the layout, shows the ad's title and as many of its images as the layout holds,
     * and registers the ad with the layout's native view.
     */
    static View bind(int layoutId, NativeAd ad, ViewGroup parent) {
        NativeView view = (NativeView) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        TextView title = view.findViewById(DrawableIds.DRAWABLE_1);
        title.setText(ad.getTitle());
        view.setTitleView(title);
        int[] imageIds = {DrawableIds.DRAWABLE_2, DrawableIds.DRAWABLE_3, DrawableIds.DRAWABLE_4};
        List<Image> images = ad.getImages();
        for (int i = 0; i < imageIds.length && i < images.size(); i++) {
            ImageView image = view.findViewById(imageIds[i]);
            if (image != null) {
                image.setImageDrawable(images.get(i).getDrawable());
            }
        }
        view.setImageView(view.findViewById(DrawableIds.DRAWABLE_2));
        view.setNativeAd(ad);
        return view;
    }
}
