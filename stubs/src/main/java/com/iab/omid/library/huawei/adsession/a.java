// Stand-in for an OMID ad session as bundled in the ads SDK: f() says whether it tracks a view,
// c() is that view, and its state publisher keeps the background flag and volume it was given.
package com.iab.omid.library.huawei.adsession;

import android.view.View;

public class a {
    private final View adView;
    private final StatePublisher publisher = new StatePublisher();

    public a(View adView) {
        this.adView = adView;
    }

    public StatePublisher getAdSessionStatePublisher() {
        return publisher;
    }

    public boolean f() {
        return adView != null;
    }

    public View c() {
        return adView;
    }

    public static class StatePublisher {
        public boolean background;
        public float volume = -1;

        public void a(boolean background) {
            this.background = background;
        }

        public void a(float volume) {
            this.volume = volume;
        }
    }
}
