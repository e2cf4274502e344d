/*
 * Keeps the remote ad config in one static JSON object that every getter reads, and posts reports
 * to the config URL. initCounter first reloads the copy saved in preferences, then posts the
 * launch report. A reply that parses replaces the object and is saved under "config".
 * reportLoginEvent posts to the same URL plus "/login" and ignores the reply. json builds the
 * request bodies from key/value pairs. post sends each body on a new thread, so replies are
 * handled on that thread, not the caller's.
 */
package app.config;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import app.sdk.SdkHelper;

/**
 * The remote ad config. initCounter loads the config kept from the last launch and sends the
 * launch report; the config the server answers replaces it at once and is kept for the next
 * launch. Before any config, or for a missing field, each getter gives the empty or zero value.
 */
public class CounterStore {

    /**
     * The preferences key for the saved reply; initCounter reads it, and each parsed reply
     * overwrites it.
     */
    private static final String CONFIG_KEY = "config";
    /**
     * volatile because post's background thread assigns it while getters read it from other
     * threads. Each assignment swaps in a fully built object, so a reader sees either the old
     * config or the new one.
     */
    private static volatile JSONObject config = new JSONObject();

    public static void initCounter(String gameKey, int platformId, int apiVersion, String vendor, String appVersion) {
        // The context comes from SdkHelper, so SdkHelper.initApplication must have run before
        // this.
        Context context = SdkHelper.getApplication();
        try {
            // A missing key reads as "{}", so the first launch starts from an empty object. A
            // saved value that no longer parses falls to the catch and also starts empty.
            config = new JSONObject(PrefStore.prefs(context).getString(CONFIG_KEY, "{}"));
        } catch (JSONException e) {
            config = new JSONObject();
        }
        // Keys and values alternate, e.g. "platform" then platformId; json depends on that
        // pairing.
        JSONObject report = json("gameKey", gameKey, "platform", platformId, "apiVersion", apiVersion,
                "vendor", vendor, "appVersion", appVersion);
        // Until this handler runs on the post thread, the getters keep serving the saved config.
        post(ManifestConfig.getConfigUrl(), report, reply -> {
            try {
                // Parsing comes before saving, so a reply that is not a JSON object is only
                // logged. It replaces neither the live config nor the saved copy.
                config = new JSONObject(reply);
                PrefStore.prefs(context).edit().putString(CONFIG_KEY, reply).apply();
            } catch (JSONException e) {
                SdkLog.log(HuaweiSdkImpl.TAG, "bad config: " + e);
            }
        });
    }

    public static void reportLoginEvent(String gameKey, int platformId, int apiVersion, String vendor, String userId,
                                        String extraInfo, int consentGiven, String appVersion) {
        JSONObject report = json("gameKey", gameKey, "platform", platformId, "apiVersion", apiVersion,
                "vendor", vendor, "userId", userId, "extraInfo", extraInfo, "consent", consentGiven,
                "appVersion", appVersion);
        // A null onReply means the login reply is read and then dropped.
        post(ManifestConfig.getConfigUrl() + "/login", report, null);
    }

    /**
     * Builds an object from alternating keys and values, e.g. json("a", 1, "b", "x") gives
     * {"a":1,"b":"x"}. Callers pass an even number of arguments with a String in every key
     * position. A put that throws JSONException, such as one given a NaN value, ends the loop; the
     * pairs put so far are returned.
     */
    public static JSONObject json(Object... keyValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                object.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            SdkLog.log(HuaweiSdkImpl.TAG, "bad report: " + e);
        }
        return object;
    }

    /**
     * POSTs the JSON body off the main thread and hands the reply, if any, to onReply there.
     */
    public static void post(String url, JSONObject body, Consumer<String> onReply) {
        // Each call starts its own thread with no queue, so several posts can run at once and
        // finish in any order.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Ten-second limits on connecting and on each read; a stalled server ends in the
                // catch instead of holding the thread.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                // Must be set before getOutputStream so the connection sends a request body.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // This waits for the whole reply. An HTTP error status makes getInputStream throw
                // into the catch, so onReply only ever sees successful replies.
                String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (onReply != null) {
                    onReply.accept(reply);
                }
            } catch (Exception e) {
                // Every failure, including an exception from onReply itself, is only logged; the
                // caller gets no signal.
                SdkLog.log(HuaweiSdkImpl.TAG, "post " + url + " failed: " + e);
            }
        }).start();
    }

    /**
     * Copies a config array into strings. A missing or non-array field gives a zero-length array,
     * and entries that are not strings are turned into text by optString.
     */
    private static String[] strings(String name) {
        JSONArray array = config.optJSONArray(name);
        String[] values = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optString(i);
        }
        return values;
    }

    /**
     * Like strings, for ints. A missing field gives an empty array, and an entry that is not a
     * number becomes 0, e.g. [100,"x"] gives {100, 0}.
     */
    private static int[] ints(String name) {
        JSONArray array = config.optJSONArray(name);
        int[] values = new int[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optInt(i);
        }
        return values;
    }

    /**
     * Reads a float, with 0 for a missing field; the double is narrowed, so 1 comes back as 1.0f.
     */
    private static float number(String name) {
        return (float) config.optDouble(name, 0);
    }

    // HMS banners
    public static String[] getBannerIds() { return strings("bannerIds"); }
    /**
     * The weights line up index for index with getBannerIds. Their length is simply whatever the
     * config holds.
     */
    public static int[] getBannerWeights() { return ints("bannerWeights"); }
    public static long getDefaultBannerDelay() { return config.optLong("defaultBannerDelay"); }
    public static float getScale() { return number("scale"); }
    public static float getScaleY() { return number("scaleY"); }

    // Native banners
    public static String[] getBannerAdUnitIds() { return strings("bannerAdUnitIds"); }
    public static int[] getBannerAdWeights() { return ints("bannerAdWeights"); }
    public static long getBannerAdInterval() { return config.optLong("bannerAdInterval"); }
    public static float getBannerHeightScale() { return number("bannerHeightScale"); }
    public static int getNativeAdPercent() { return config.optInt("nativeAdPercent"); }

    // Icon ads
    public static String[] getIconAdUnitIds() { return strings("iconAdUnitIds"); }
    public static int[] getIconAdWeights() { return ints("iconAdWeights"); }
    public static long getIconAdInterval() { return config.optLong("iconAdInterval"); }
    /**
     * optBoolean gives false for a missing field and also accepts the text "true".
     */
    public static boolean isIconAdEnabled() { return config.optBoolean("iconAdEnabled"); }
    public static long getClickCloseDelay() { return config.optLong("clickCloseDelay"); }
    public static int getCloseButtonSize() { return config.optInt("closeButtonSize"); }

    // Interstitials, rewards and native ads
    public static String[] getInterstitialIds() { return strings("interstitialIds"); }
    public static int[] getInterstitialWeights() { return ints("interstitialWeights"); }
    public static int getInterstitialPercent() { return config.optInt("interstitialPercent"); }
    /**
     * Reads the interstitialScale field.
     */
    public static float getIconAdScale() { return number("interstitialScale"); }
    public static String[] getRewardIds() { return strings("rewardIds"); }
    public static int[] getRewardWeights() { return ints("rewardWeights"); }
    public static int[] getRewardFallbackWeights() { return ints("rewardFallbackWeights"); }
    public static String[] getNativeIds() { return strings("nativeIds"); }
    public static boolean isNativeEnabled() { return config.optBoolean("nativeEnabled"); }

    // Counters
    public static int getLaunchCount() { return config.optInt("launchCount"); }
    public static int getPlayCount() { return config.optInt("playCount"); }
    public static int getSessionCount() { return config.optInt("sessionCount"); }
    public static int getPurchaseCount() { return config.optInt("purchaseCount"); }
    public static int getErrorCount() { return config.optInt("errorCount"); }
    public static int getRetryCount() { return config.optInt("retryCount"); }
}
