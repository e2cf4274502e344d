// Stand-in for the ads SDK's native ad container: registering an ad counts an impression, and a
// click on the container is the ad's click.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeView extends FrameLayout {
    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
    }

    public void setImageView(View view) {
    }

    public void setNativeAd(NativeAd ad) {
        setOnClickListener(v -> ad.listener.onAdClicked());
        ad.listener.onAdImpression();
    }
}
