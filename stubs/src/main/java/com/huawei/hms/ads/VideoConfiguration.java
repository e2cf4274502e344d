// Stand-in for the ads SDK's video settings.
package com.huawei.hms.ads;

public class VideoConfiguration {
    final boolean startMuted;

    VideoConfiguration(boolean startMuted) {
        this.startMuted = startMuted;
    }

    /**
     * Only the muted start can be set here, unlike the HMS builder.
     */
    public static class Builder {
        private boolean startMuted;

        public Builder setStartMuted(boolean muted) {
            startMuted = muted;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(startMuted);
        }
    }
}
