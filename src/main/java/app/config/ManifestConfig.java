/*
 * Reads string and boolean settings from the application's manifest meta-data into static fields
 * once, and keeps two timestamps for session and pause timing. init must succeed before the string
 * getters return manifest values; until then they return empty strings. Each meta-data key is the
 * prefix hzp followed by an index from 1 to 13, bound to one field. The timing methods share
 * startTime and pauseTime and compare them with System.currentTimeMillis against a settable
 * session limit and a fixed pause limit.
 */
package app.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class ManifestConfig {

    private static String apiHost = "";        // hzp1
    private static String apiPath = "";        // hzp2
    private static String appKey = "";         // hzp3
    private static String cdnHost = "";        // hzp4
    private static String logEndpoint = "";    // hzp5
    private static String splashAdId = "";     // hzp6
    private static String bannerAdId = "";     // hzp7
    private static String nativeAdId = "";     // hzp8
    private static String rewardAdId = "";     // hzp9
    private static String interstitialAdId = ""; // hzp10
    private static String trackingId = "";     // hzp11
    private static boolean debugEnabled = false; // hzp12
    private static String debugTag = "";       // hzp13

    /**
     * Default session length is 26000 ms; setSessionTimeout replaces it.
     */
    private static long sessionTimeoutMillis = 26 * 1000;
    /**
     * Set when the class loads, so the first session is measured from first use of this class, not
     * from init.
     */
    private static long startTime = System.currentTimeMillis();
    private static long pauseTimeoutMillis = 10 * 1000;
    /**
     * Zero means no pause has been recorded, which isPauseTimedOut checks for.
     */
    private static long pauseTime = 0;
    private static boolean initialized = false;

    /**
     * Returns null when the package lookup throws; metaData can also be null when the manifest
     * declares no meta-data.
     */
    private static Bundle readMetaData(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the key from the index, so 3 gives hzp3; a missing key yields an empty string rather
     * than null.
     */
    private static String readMetaString(Bundle meta, int index) {
        String key = "hzp" + index;
        if (meta.containsKey(key)) {
            return meta.getString(key, "");
        }
        return "";
    }

    /**
     * Only the host and the app key are required; every other setting may be empty at this point.
     */
    private static boolean hasRequiredConfig() {
        if (TextUtils.isEmpty(apiHost)) return false;
        return !TextUtils.isEmpty(appKey);
    }

    public static boolean init(Application app) {
        // After one successful call, later calls skip rereading the manifest.
        if (initialized) return true;

        try {
            // If this is null, the first readMetaString call throws and the catch returns false.
            Bundle meta = readMetaData(app);

            apiHost = readMetaString(meta, 1);
            apiPath = readMetaString(meta, 2);
            appKey = readMetaString(meta, 3);
            cdnHost = readMetaString(meta, 4);
            logEndpoint = readMetaString(meta, 5);
            splashAdId = readMetaString(meta, 6);
            bannerAdId = readMetaString(meta, 7);
            nativeAdId = readMetaString(meta, 8);
            rewardAdId = readMetaString(meta, 9);
            interstitialAdId = readMetaString(meta, 10);
            trackingId = readMetaString(meta, 11);
            // A missing key gives false.
            debugEnabled = meta.getBoolean("hzp12");
            debugTag = readMetaString(meta, 13);

            // Returning here leaves the fields filled but unstripped and initialized false, so a
            // later call reads them all again.
            if (!hasRequiredConfig()) return false;

            // Drop the 2-char prefix of the stored values
            apiHost = apiHost.substring(2);
            // cdnHost and logEndpoint are not in this list and keep their full values. A value
            // shorter than two characters, including an empty optional one, throws here and the
            // catch returns false.
            apiPath = apiPath.substring(2);
            appKey = appKey.substring(2);
            splashAdId = splashAdId.substring(2);
            bannerAdId = bannerAdId.substring(2);
            nativeAdId = nativeAdId.substring(2);
            rewardAdId = rewardAdId.substring(2);
            interstitialAdId = interstitialAdId.substring(2);
            trackingId = trackingId.substring(2);
            debugTag = debugTag.substring(2);

            // Set only after every step has passed, so a failure part-way leaves it false.
            initialized = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isSessionExpired() {
        // After invalidateSession startTime is 0, so elapsed is the whole current epoch time and
        // the session counts as expired.
        long elapsed = System.currentTimeMillis() - startTime;
        return elapsed > sessionTimeoutMillis;
    }

    public static void restartSession() {
        startTime = System.currentTimeMillis();
    }

    public static void invalidateSession() {
        startTime = 0;
    }

    public static void recordPause() {
        pauseTime = System.currentTimeMillis();
    }

    public static boolean isPauseTimedOut() {
        long elapsed = System.currentTimeMillis() - pauseTime;
        // Example: a pause recorded at 1000 and a check at 12000 give elapsed 11000, above 10000,
        // so true; with no pause recorded the result stays false.
        return pauseTime > 0 && elapsed > pauseTimeoutMillis;
    }

    /**
     * initialized stays true, so init will not reload these and the ad getters return empty
     * strings afterwards.
     */
    public static void resetAdIds() {
        splashAdId = "";
        bannerAdId = "";
        nativeAdId = "";
        rewardAdId = "";
        interstitialAdId = "";
    }

    // Getters
    public static String getRewardAdId() { return rewardAdId; }
    public static String getBannerAdId() { return bannerAdId; }
    public static String getSplashAdId() { return splashAdId; }
    public static String getLogEndpoint() { return logEndpoint; }
    public static String getCdnHost() { return cdnHost; }
    public static String getAppKey() { return appKey; }
    public static String getNativeAdId() { return nativeAdId; }
    public static String getInterstitialAdId() { return interstitialAdId; }
    public static long getStartTime() { return startTime; }
    public static long getPauseTime() { return pauseTime; }
    /**
     * Joins host and path with no separator between them.
     */
    public static String getConfigUrl() { return apiHost + apiPath; }

    /**
     * A timeout of 0 makes any positive elapsed time count as expired.
     */
    public static void setSessionTimeout(long timeout) { sessionTimeoutMillis = timeout; }
    public static boolean isDebugEnabled() { return debugEnabled; }
}
