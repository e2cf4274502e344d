/*
 * Drives a game's startup through consent, permissions, splash, Huawei service init, account
 * sign-in and player lookup, then loads and shows banner, interstitial, reward, native and icon
 * ads. onAppCreate reports the launch. onActivityCreate asks for consent, then permissions, and
 * startInitFlow shows the splash and initializes the ad SDK and Huawei services. A successful init
 * starts silent login, which ends in onGamePlayerLogin. onCreateWithCallback builds the ad objects
 * in setupAds and starts tickerTask, a one-second main-thread loop that fires loads when stored
 * due times pass. The static adShowing flag stops a second interstitial, reward or native ad from
 * starting while one is up.
 */
package app.config;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvavo.view.BannerAdManager;
import com.lorvavo.view.ConsentDialog;
import com.lorvavo.view.IconAdManager;
import com.lorvavo.view.NativeView;
import com.lorvavo.view.SplashView;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import app.helper.AppHelper;
import app.res.ResourceIds;
import app.sdk.SdkHelper;
import app.tracker.EventTracker;

/**
 * HUAWEI SDK主类 - 处理SDK初始化、登录、广告展示等核心功能
 * Main HUAWEI SDK class - handles SDK initialization, login, ad display and core functions
 */
public class HuaweiSdkImpl implements AppDelegate {

    // ==================== 常量定义 / Constants ====================
    static final int HUAWEI_LOGIN_REQUEST_CODE = 1001;
    /**
     * trackEnterAd writes "enterAd" only when the key is absent, so this gap is measured from the
     * first recorded entry, not from the previous one.
     */
    private static final long AD_ENTER_COOLDOWN_MS = 120000; // 2分钟
    /**
     * showBanner drops any call that comes within this many milliseconds of the last call it
     * accepted.
     */
    private static final long BANNER_MIN_INTERVAL_MS = 3000;
    /**
     * Period of tickerTask, so a scheduled load fires up to about one second after its due time.
     */
    private static final long TICKER_INTERVAL_MS = 1000;
    public static String TAG = "duckSDKImpl";
    // ==================== 成员变量 / Member Variables ====================
    private Application gameApplication = null;
    /**
     * Set by both onActivityCreate and onCreateWithCallback. Most ad and dialog paths dereference
     * it without a null check.
     */
    private Activity gameActivity = null;
    private LoginCallback loginCallback = null;
    /**
     * Makes startInitFlow run once per instance, even if the permission callback runs more than
     * once.
     */
    private boolean isLoadingStarted = false;

    // 权限相关 / Permission related
    private String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Passed to PermissionManager.requestPermissions and also run from onRequestPermissionsResult.
     * A repeated run is absorbed by the isLoadingStarted guard in startInitFlow.
     */
    private Runnable permissionCallback = () -> startInitFlow();

    private boolean isLoggedIn = false;
    /**
     * onGamePlayerLogin sets this to the vendor name and openId joined by "_", and reportLogin
     * sends it.
     */
    private String userId = "";

    // Huawei服务相关 / Huawei service related
    private boolean isHuaweiInitialized = false;
    /**
     * Absolute time in milliseconds at which tickerTask calls tryShowBanner; -1 means none is
     * pending. It is public and static, so it is shared across instances; hideBanner resets it to
     * cancel.
     */
    public static long bannerRetryTime = -1;
    // 错误对话框 / Error dialog
    AlertDialog dialog = null;
    /**
     * Holds the text of the last init error passed to a dialog.
     */
    private String errorMessage = "";
    // ==================== 初始化回调 / Init Callbacks ====================
    private final OnSuccessListener<Void> initSuccessListener = new OnSuccessListener<Void>() {
        // Init can succeed more than once, because InitRetryTask and GamePlayerRetryTask call
        // initHuaweiSdk again. Only the first success starts login; later successes only log.
        @Override
        public void onSuccess(Void aVoid) {
            // 判断是否初始化过
            if (isHuaweiInitialized) {
                SdkLog.log(TAG, "initHuawei is success");
                return;
            }
            SdkLog.log(TAG, "initHuawei success");
            isHuaweiInitialized = true;
            HuaweiSdkImpl.this.onInitSuccess();
        }
    };
    /**
     * The flag is reset so a later success, for example from InitRetryTask, starts login again.
     * Statuses 7401 and 907135003, and exceptions that are not an ApiException, use
     * showMessageDialog, whose button retries init. Status 7002 and any other code use
     * showNetworkErrorDialog, whose only button exits the game.
     */
    private final OnFailureListener initFailureListener = new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            SdkLog.log(TAG, "initHuawei fail");
            isHuaweiInitialized = false;
            if (e instanceof ApiException) {
                int statusCode = ((ApiException) e).getStatusCode();
                SdkLog.log(TAG, "initHuawei fail code = " + statusCode);
                if (statusCode == 7401) {
                    // 用户拒绝隐私协议
                    SdkLog.log(TAG, "JOS_PRIVACY_PROTOCOL_REJECTED");
                    errorMessage = "需要同意华为联运游戏服务才能正常游戏哦！";
                    showMessageDialog(gameActivity, errorMessage);
                } else if (statusCode == 7002) {
                    // 无网络
                    SdkLog.log(TAG, "Network error");
                    errorMessage = "网络异常，请检查网络后重试。";
                    showNetworkErrorDialog(gameActivity, errorMessage);
                } else if (statusCode == 907135003) {
                    // 华为产品不可用
                    errorMessage = "安装或者更新华为HMS Core组件服务才能正常游戏";
                    showMessageDialog(gameActivity, errorMessage);
                } else {
                    errorMessage = "初始化异常，请退出后重试。";
                    showNetworkErrorDialog(gameActivity, errorMessage);
                }
            } else {
                // 错误弹窗提示
                errorMessage = "需要安装或者更新华为HMS Core组件服务";
                showMessageDialog(gameActivity, errorMessage);
            }
        }
    };
    /**
     * Only onUpdateInfo acts. The three error callbacks are empty, so a failed update check leaves
     * startup unaffected.
     */
    private final CheckUpdateCallBack updateCallback = new CheckUpdateCallBack() {
        @Override
        public void onMarketInstallInfo(Intent intent) {
        }

        @Override
        public void onMarketStoreError(int i) {
        }

        @Override
        public void onUpdateStoreError(int i) {
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // -99 is the default for a missing extra. Status, fail cause and fail reason are
                // only logged and do not steer the flow.
                int status = intent.getIntExtra("status", -99);
                SdkLog.log(TAG, "check update status is:" + status);
                int rtnCode = intent.getIntExtra("failcause", -99);
                String rtnMessage = intent.getStringExtra("failreason");
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                SdkLog.log(TAG, "check update code = " + rtnCode + "msg = " + rtnMessage);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // A new version is signalled by an ApkUpgradeInfo extra, and the update client's
                // own dialog is shown for it on the game activity.
                if (info instanceof ApkUpgradeInfo) {
                    AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(gameActivity);
                    appUpdateClient.showUpdateDialog(gameActivity, (ApkUpgradeInfo) info, true);
                    SdkLog.log(TAG, "check update success and there is a new update");
                }
                SdkLog.log(TAG, "check update exit = " + isExit);
                // When the compulsoryUpdateCancel extra is true, the activity is finished and the
                // process is killed, whether or not upgrade info was present.
                if (isExit) {
                    // 必须更新
                    gameActivity.finish();
                    Process.killProcess(Process.myPid());
                }
            }
        }
    };

    // ==================== Banner广告相关 / Banner Ad Related ====================
    private boolean sdkInited = false;
    /**
     * Created once by ensureBannerViews and added to the activity content. applyBannerLayout and
     * updateBannerLayout dereference it, so setupAds must have run first.
     */
    private FrameLayout bannerContainer = null;
    /**
     * The selected BannerView. pickBannerAd chooses it, or ensureBannerViews presets the custom-ID
     * view; showBannerInContainer adds it to the container.
     */
    private BannerView bannerView = null;
    /**
     * Holds one BannerView per CounterStore banner ID, plus a last entry for
     * AppHelper.getUserAgent() when that is non-empty. pickBannerAd indexes into it.
     */
    private ArrayList<BannerView> bannerViews = null;
    private int currentBannerIndex = -1;
    /**
     * Divides the screen width in createBannerLayoutParams. With 2.6, a 1080-pixel-wide screen
     * gives about 415 pixels before the scale factor.
     */
    private float bannerOriginalWidth = 2.6f;  // 原始宽度
    private float bannerOriginalHeight = -1;  // 原始高度
    private int bannerGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /**
     * Integer.MIN_VALUE marks a margin as unset. createBannerLayoutParams applies a margin only
     * when it is above -100000.
     */
    private int bannerMarginLeft = Integer.MIN_VALUE;
    private int bannerMarginRight = Integer.MIN_VALUE;



    /**
     * The selected reward ad. showRewardNow dereferences it after checking isRewardAdLoaded, and
     * isRewardAdReady checks it for null.
     */
    private RewardAd rewardAd = null;
    /**
     * Holds one RewardAd per configured reward ID plus an optional custom-ID entry. It stays null
     * when hasRewardConfig() was false during setupAds.
     */
    private ArrayList<RewardAd> rewardAds = null;
    private int currentRewardIndex = -1;


    /**
     * Null until ensureInterstitialAds or pickInterstitialAd sets it. showInterstitial returns
     * early while it is null.
     */
    private InterstitialAd interstitialAd = null;
    private ArrayList<InterstitialAd> interstitialAds = null;
    private int currentInterstitialIndex = -1;
    /**
     * Set by loadInterstitial. It is cleared only by the listener's loaded or failed callbacks, or
     * when no interstitial was picked, so overlapping loads are dropped.
     */
    private boolean isLoadingInterstitial = false;
    private boolean isLoadingRewardAd = false;
    /**
     * Container for icon ads. ensureIconAdContainer creates it, and createIconAdLayoutParams gives
     * its square size.
     */
    private FrameLayout iconAdContainer = null;
    /**
     * -1 until setNativeLayout supplies a width. While it is not positive, the icon container has
     * zero size and hasNativeConfig() returns false.
     */
    private float iconAdOriginalWidth = -1;
    private int iconAdGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /**
     * Integer.MIN_VALUE marks each icon margin as unset. createIconAdLayoutParams applies only
     * margins above -10000.
     */
    private int iconAdMarginLeft = Integer.MIN_VALUE;
    private int iconAdMarginRight = Integer.MIN_VALUE;
    private int iconAdMarginTop = Integer.MIN_VALUE;
    private int iconAdMarginBottom = Integer.MIN_VALUE;
    /**
     * Set in onPause and cleared in onResume. While it is true, tickerTask leaves banner and icon
     * loads pending, and they fire on the first tick after resuming.
     */
    private boolean isPaused = false;
    // ==================== 激励广告相关 / Reward Ad Related ====================
    private int rewardType = 0;
    private boolean isRewardAdLoaded = false; // 激励广告是否已加载
    // ==================== Banner广告重试 / Banner Ad Retry ====================
    private static int bannerFailCount = 0;
    /**
     * Shared by every BannerView. While shouldShowRate() is false, a load failure retries after 15
     * s, 17 s, 19 s, 21 s, then 23 s for failures one to five. After that no retry is scheduled
     * until a load succeeds or a close resets the count.
     */
    private final AdListener bannerAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            bannerFailCount = 0;
            SdkLog.log(TAG, "bannerad loaded");
            // A successful load places the view and schedules the next banner cycle through
            // showBannerInContainer.
            showBannerInContainer();
        }

        @Override
        public void onAdFailed(int errorCode) {
            SdkLog.log(TAG, "bannerad load fail: " + errorCode);
            // 重试横幅
            if (!AppHelper.shouldShowRate()) {
                if (bannerFailCount >= 5) {
                    return;
                }
                long delay = 15000 + bannerFailCount * 2000;
                scheduleBannerLoad(delay);
                bannerFailCount++;
            }
        }

        @Override
        public void onAdOpened() {
            SdkLog.log(TAG, "bannerad open");
        }

        @Override
        public void onAdClicked() {
            SdkLog.log(TAG, "bannerad click");
        }

        @Override
        public void onAdLeave() {
            SdkLog.log(TAG, "bannerad leave");
        }

        @Override
        public void onAdClosed() {
            SdkLog.log(TAG, "bannerad close");
            bannerFailCount = 0;
            // Closing resets the failure count, cancels the pending banner retry and empties the
            // container through hideBanner.
            hideBanner();
        }
    };
    /**
     * Static, so the count is shared by all instances. Five consecutive failures stop the
     * listener's own retries.
     */
    private static int interstitialFailCount = 0;
    /**
     * Shared by every InterstitialAd. Load outcomes update the loading flags that loadInterstitial
     * relies on, and a close ends the adShowing block and reports the result to adResultCallback.
     */
    private final AdListener interstitialAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            SdkLog.log(TAG, "interad loaded");
            interstitialFailCount = 0;
            isInterstitialAdLoaded = true;
            isLoadingInterstitial = false;
        }

        @Override
        public void onAdFailed(int errorCode) {
            SdkLog.log(TAG, "interad load fail: " + errorCode);
            isInterstitialAdLoaded = false;
            isLoadingInterstitial = false;
            AppHelper.onStop();
            // 重试插屏
            if (interstitialFailCount >= 5) {
                return;
            }
            // The retry waits 15 s normally, or 30 s when shouldShowRate() is true.
            if (!AppHelper.shouldShowRate()) {
                scheduleInterstitialLoad(15000);
            } else {
                scheduleInterstitialLoad(30000);
            }
            interstitialFailCount++;
        }

        @Override
        public void onAdOpened() {
            SdkLog.log(TAG, "interad open");
            AppHelper.onRestart();
            AppHelper.onDestroy();
        }

        @Override
        public void onAdClicked() {
            SdkLog.log(TAG, "interad click");
            EventTracker.trackEvent(gameActivity, "adclick", "5");
        }

        @Override
        public void onAdLeave() {
            SdkLog.log(TAG, "interad leave");
        }

        @Override
        public void onAdClosed() {
            SdkLog.log(TAG, "interad close");
            interstitialFailCount = 0;
            isInterstitialAdLoaded = false;
            adShowing = false;
            AppHelper.onRestart();
            AppHelper.onDestroy();
            EventTracker.trackEvent(gameActivity, "adshow", "5");
            // 重新加载插屏
            scheduleInterstitialLoad(5000);
            // scheduleInterstitialLoad overwrites interstitialTime, so when shouldShowRate() is
            // true the 1000 ms reload replaces the 5000 ms one.
            if (AppHelper.shouldShowRate()) {
                scheduleInterstitialLoad(1000);
            }
            // Consumes the interstitialSource stored by showInterstitial. A fallback native ad may
            // follow 100 ms later.
            scheduleRetryAd(100);
            // The result is delivered on the UI thread. rewardType is reset afterwards so the next
            // ad starts from 0.
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adResultCallback != null) {
                        adResultCallback.onAdResult(rewardType, "INTERSTITIAL");
                    }
                    rewardType = 0;
                }
            });
        }

        @Override
        public void onAdImpression() {
            SdkLog.log(TAG, "inter display");
        }
    };
    /**
     * Shares the static rewardFailCount with rewardAdStatusListener. Both loaded and failed
     * callbacks clear isLoadingRewardAd so loadReward can run again.
     */
    private final RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
        @Override
        public void onRewardedLoaded() {
            // 我们请求广告成功后，会在回调方法onRewardedLoaded中收到通知消息。 reward.isLoaded()=true 表示激励视频广告已经加载完成。
            rewardFailCount = 0;
            SdkLog.log(TAG, "rewardAd loaded");
            isRewardAdLoaded = true;
            isLoadingRewardAd = false;
        }

        @Override
        public void onRewardAdFailedToLoad(int errorCode) {
            // 激励广告加载失败，在回调方法onRewardAdFailedToLoad中收到通知消息，errorCode为加载激励广告错误码，详细见RewardAdLoadListener。
            SdkLog.log(TAG, "rewardAd load fail: " + errorCode);
            isRewardAdLoaded = false;
            isLoadingRewardAd = false;
            // Each of the first five failures in a row retries after 15 s. After that, reloads
            // come only from other paths such as showRewardNow or a closed video.
            if (rewardFailCount >= 5) {
                return;
            }
            rewardFailCount++;
            // 重试激励广告
            scheduleRewardLoad(15000);
        }
    };
    /**
     * Absolute due times in milliseconds checked by tickerTask. -1 means nothing is pending, and a
     * new schedule overwrites an older one.
     */
    private long interstitialTime = -1;
    private long rewardTime = -1;
    /**
     * Tracks reward video display. A close or show failure clears adShowing; a close also reloads
     * the ad, may chain a fallback ad and reports rewardType to adResultCallback.
     */
    private final RewardAdStatusListener rewardAdStatusListener = new RewardAdStatusListener() {
        @Override
        public void onRewardAdOpened() {
            // 激励广告打开
            SdkLog.log(TAG, "rewardAd open");
            AppHelper.onRestart();
            AppHelper.onDestroy();
        }

        @Override
        public void onRewardAdFailedToShow(int errorCode) {
            // 激励广告显示失败，errorCode为显示激励广告错误码，详细见RewardAdStatusListener
            SdkLog.log(TAG, "rewardAd show fail: " + errorCode);
            adShowing = false;
            isRewardAdLoaded = false;
            AppHelper.onStop();
            AppHelper.onDestroy();
            // Show failures count against the same five-failure cap as load failures. The retry
            // waits 15 s, or 30 s when shouldShowRate() is true.
            if (rewardFailCount >= 5) {
                return;
            }
            rewardFailCount++;
            // 重试激励广告
            if (!AppHelper.shouldShowRate()) {
                scheduleRewardLoad(15000);
            } else {
                scheduleRewardLoad(30000);
            }
        }

        @Override
        public void onRewardAdClosed() {
            rewardFailCount = 0;
            // 激励广告关闭
            SdkLog.log(TAG, "rewardAd close");
            adShowing = false;
            EventTracker.trackEvent(gameActivity, "adshow", "4");
            AppHelper.onRestart();
            AppHelper.onDestroy();
            // 重新加载激励广告
            isRewardAdLoaded = false;
            scheduleRewardLoad(5000);
            // A fallback interstitial or native ad may follow 100 ms after the close, depending on
            // CounterStore's weights.
            scheduleFallbackAd(100);
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adResultCallback != null) {
                        adResultCallback.onAdResult(rewardType, "REWARDVIDEO");
                    }
                    rewardType = 0;
                }
            });
        }

        // onRewardAdClosed passes rewardType to adResultCallback. It reports 1 when this callback
        // ran before the close and 0 otherwise.
        @Override
        public void onRewarded(Reward reward) {
            // 发放给用户相应的奖励
            rewardType = 1;
            SdkLog.log(TAG, "rewardAd reward");
            EventTracker.trackEvent(gameActivity, "adreward", "4");
        }
    };
    private boolean isInterstitialAdLoaded = false; // 插全屏广告是否已加载
    /**
     * Public and static. tickerTask loads an icon ad into iconAdContainer when this time passes,
     * then resets it to -1.
     */
    public static long iconAdTime = -1;
    private boolean isTickerRunning = false;
    /**
     * Read by showInterstitial, showNativeAd and showRewardVideo, which skip their work while it
     * is true. showBanner does not check it.
     */
    public static boolean adShowing = false;
    /**
     * markAdShowing sets this five seconds ahead. tickerTask clears adShowing once it passes, so
     * the flag lasts at most about six seconds unless an ad callback clears it sooner.
     */
    private static long adShowingDeadline = -1;
    /**
     * Static and shared by the reward load and show listeners, and capped at five consecutive
     * failures.
     */
    private static int rewardFailCount = 0;
    /**
     * Due time at which tickerTask tells NativeView the current orientation, unless
     * shouldShowRate() is true. setupAds sets it 2500 ms ahead through delayNativeAd.
     */
    private static long nativeAdDelayTime = -1;
    private long lastBannerTime = 0;
    /**
     * Stored by showInterstitial. scheduleRetryAd reads it and clears it after the interstitial
     * closes.
     */
    private String interstitialSource = "";
    /**
     * tryShowBanner sets it through chooseAdType. createBannerLayoutParams gives type 1 a height
     * derived from BannerAdManager.aspectRatio.
     */
    private int lastAdType = 0; // 0: BannerView, 1: BannerAdManager
    /**
     * Receives the outcome of each closed interstitial or reward video. onCreateWithCallback sets
     * it, and it is static, so the latest caller replaces any earlier one.
     */
    public static LaunchConfig adResultCallback;
    private final Handler tickerHandler = new Handler(Looper.getMainLooper());
    /**
     * Each due time is reset to -1 before its action runs, so each schedule fires once. For
     * example, scheduleInterstitialLoad(1000) at time 0 triggers loadInterstitial on the first
     * tick at or after 1000 ms.
     */
    private final Runnable tickerTask = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            if (interstitialTime > 0 && now >= interstitialTime) {
                interstitialTime = -1;
                loadInterstitial();
            }
            if (rewardTime > 0 && now >= rewardTime) {
                rewardTime = -1;
                loadReward();
            }
            if (nativeAdDelayTime > 0 && now >= nativeAdDelayTime) {
                nativeAdDelayTime = -1;
                if (!AppHelper.shouldShowRate()) {
                    boolean portrait = SdkLog.isPortrait(gameActivity);
                    NativeView.setPortrait(gameActivity, portrait);
                }
            }
            if (bannerRetryTime > 0 && now >= bannerRetryTime) {
                if (!isPaused) {
                    bannerRetryTime = -1;
                    tryShowBanner();
                }
            }
            if (iconAdTime > 0 && now >= iconAdTime) {
                if (!isPaused) {
                    iconAdTime = -1;
                    IconAdManager.load(gameActivity, iconAdContainer);
                }
            }
            if (adShowingDeadline > 0 && now >= adShowingDeadline) {
                adShowingDeadline = -1;
                adShowing = false;
            }
            // Reschedules itself until onDestroy; setupAds starts it while it is not running.
            tickerHandler.postDelayed(tickerTask, TICKER_INTERVAL_MS);
        }
    };

    private void startSilentLogin(Activity activity) {
        silentLogin(activity);
    }

    /**
     * Initializes the SDK helper, then shows the splash. The splash's finish callback initializes
     * Huawei services, which leads to init, login and player lookup.
     */
    private void startInitFlow() {
        if (isLoadingStarted) {
            return;
        }
        isLoadingStarted = true;
        SdkHelper.init(gameActivity);
        showSplash(gameActivity, new AdListener2() {
            @Override
            public void onFinish() {
                HuaweiSdkImpl.this.initHuaweiServices(gameActivity);
            }
        });
    }

    /**
     * Result 0 is what requestConsent passes on acceptance; any other value ends the activity and
     * kills the process. On acceptance, a full-screen splash image is laid over the content and
     * permissions are requested, with permissionCallback continuing init.
     */
    private void onConsentResult(Activity activity, int result) {
        if (result != 0) {
            activity.finish();
            Process.killProcess(Process.myPid());
        } else {
            // 显示启动闪屏
            showSplashImage(gameActivity);
            // 请求权限
            PermissionManager.requestPermissions(activity, requiredPermissions, permissionCallback);
            EventTracker.trackLaunch(activity);
        }
    }

    /**
     * Dereferences bannerContainer, so setupAds must already have created the container.
     */
    private void applyBannerLayout(float originalWidth, float originalHeight, final int gravity, final int marginLeft, final int marginRight) {
        // 更新参数
        this.bannerOriginalWidth = originalWidth;
        this.bannerOriginalHeight = originalHeight;
        this.bannerGravity = gravity;
        this.bannerMarginLeft = marginLeft;
        this.bannerMarginRight = marginRight;
        // 更新布局
        FrameLayout.LayoutParams bannerLayoutParams = createBannerLayoutParams();
        bannerContainer.setLayoutParams(bannerLayoutParams);
    }

    /**
     * Dereferences iconAdContainer, which ensureIconAdContainer creates during setupAds.
     */
    private void applyIconAdLayout() {
        FrameLayout.LayoutParams params = createIconAdLayoutParams();
        iconAdContainer.setLayoutParams(params);
    }

    /**
     * Runs on the UI thread. If no interstitial is loaded, it schedules a reload in 2 s and clears
     * adShowing so the substitute native ad is not blocked. That native ad is shown only when
     * shouldShowRate() is false.
     */
    private void showInterstitialNow() {
        // 展示
        if (isInterstitialReady()) {
            interstitialAd.show(gameActivity);
            return;
        }
        // 重新加载
        scheduleInterstitialLoad(2000);
        adShowing = false;
        if (!AppHelper.shouldShowRate()) {
            showNativeAd("");
        }
    }

    /**
     * Opens NativeView as its own activity and passes the current orientation under "isPortrait".
     */
    private void startNativeAdActivity() {
        // 跳转页面
        Intent intent = new Intent(gameActivity, NativeView.class);
        intent.putExtra("isPortrait", SdkLog.isPortrait(gameActivity));
        gameActivity.startActivity(intent);
    }

    /**
     * Shows the reward only when the listener flag and rewardAd.isLoaded() both agree. Otherwise
     * it clears adShowing, shows a ready interstitial or else a native ad with the same source,
     * and schedules a reward reload in 2 s.
     */
    private void showRewardNow(String source) {
        boolean loaded = isRewardAdLoaded && rewardAd.isLoaded();
        if (loaded) {
            // 展示
            rewardAd.show(gameActivity, rewardAdStatusListener);
            return;
        }
        // 重新加载
        adShowing = false;
        if (isInterstitialReady()) {
            showInterstitial(source);
        } else {
            showNativeAd(source);
        }
        scheduleRewardLoad(2000);
    }

    /**
     * Adds a full-screen, center-cropped image from ResourceIds.splashImage on top of the activity
     * content.
     */
    private void showSplashImage(Activity activity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView imageView = new ImageView(activity);
        imageView.setImageDrawable(activity.getResources().getDrawable(ResourceIds.splashImage));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        activity.addContentView(imageView, params);
    }

    /**
     * The result arrives asynchronously in updateCallback.onUpdateInfo.
     */
    private void checkAppUpdate(Activity activity) {
        AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(activity);
        appUpdateClient.checkAppUpdate(activity, updateCallback);
    }

    /**
     * Only the openId is used further on. It goes to GamePlayerFailureListener as the ID for the
     * fallback login.
     */
    private void handleAuthAccount(Activity activity, AuthAccount authAccount) {
        String openId = authAccount.getOpenId();
        String unionId = authAccount.getUnionId();
        fetchGamePlayer(activity, unionId, openId, "");
    }

    /**
     * A delay of zero or less means CounterStore's default. For example, showBannerInContainer
     * passes -1, so the next banner comes after that default.
     */
    private void scheduleBannerLoad(long delayMillis) {
        long defaultDelay = CounterStore.getDefaultBannerDelay();
        if (delayMillis <= 0) {
            delayMillis = defaultDelay;
        }
        bannerRetryTime = System.currentTimeMillis() + delayMillis;
    }

    private void scheduleInterstitialLoad(long delayMillis) {
        interstitialTime = System.currentTimeMillis() + delayMillis;
    }

    /**
     * Needs a banner ID and a game activity. It picks between BannerView and BannerAdManager, then
     * loads on the UI thread.
     */
    private void tryShowBanner() {
        // 判断是否有横幅广告
        if (!hasBannerConfig() || gameActivity == null) {
            return;
        }
        // 选择广告类型
        if (AppHelper.shouldShowRate()) {
            // shouldShowRate() forces type 0. Otherwise chooseAdType picks type 1 with
            // CounterStore's native-ad percentage.
            lastAdType = 0;
        } else {
            chooseAdType();
        }
        // 异步调用
        gameActivity.runOnUiThread(() -> showBannerNow());
    }

    /**
     * Overwrites any pending time. tickerTask acts on it within about a second after it passes.
     */
    public static void delayNativeAd(long delayMillis) {
        nativeAdDelayTime = System.currentTimeMillis() + delayMillis;
    }

    /**
     * isLoadingInterstitial stays true until the listener reports a load or a failure, so
     * overlapping loads are dropped; with no interstitial selected nothing is loaded.
     */
    private void loadInterstitial() {
        if (!hasInterstitialConfig()) {
            return;
        }
        if (isLoadingInterstitial) {
            return;
        }
        isLoadingInterstitial = true;
        // pickInterstitialAd can leave the previous selection in place when shouldShowRate() is
        // true or the list is empty. Only a null selection aborts.
        pickInterstitialAd();
        if (interstitialAd == null) {
            isLoadingInterstitial = false;
            return;
        }
        // 异步调用
        gameActivity.runOnUiThread(() -> loadInterstitialNow());
    }

    /**
     * Overwrites rewardTime, so the most recent schedule wins.
     */
    private void scheduleRewardLoad(long delayMillis) {
        rewardTime = System.currentTimeMillis() + delayMillis;
    }

    /**
     * Mirrors loadInterstitial. isLoadingRewardAd stays set until rewardAdLoadListener reports,
     * and a null pick clears it at once.
     */
    private void loadReward() {
        if (!hasRewardConfig()) {
            return;
        }
        if (isLoadingRewardAd) {
            return;
        }
        isLoadingRewardAd = true;
        pickRewardAd();
        if (rewardAd == null) {
            isLoadingRewardAd = false;
            return;
        }
        gameActivity.runOnUiThread(() -> loadRewardNow());
    }

    /**
     * Blocks the guarded show methods for up to five seconds. tickerTask lifts the block when
     * adShowingDeadline passes, even if no ad callback arrives.
     */
    public static void markAdShowing() {
        adShowing = true;
        adShowingDeadline = System.currentTimeMillis() + 5000;
    }

    /**
     * Needs gameApplication, so onAppCreate stores it first. The values are passed to
     * CounterStore.initCounter with the fixed argument 1.
     */
    private void reportLaunch() {
        int platformId = SdkLog.getPlatformType(gameApplication);
        String gameKey = AppHelper.getAppKey();
        String vendorName = AppHelper.getVendorName();
        String appVersion = SdkHelper.getAppVersion();
        CounterStore.initCounter(gameKey, platformId, 1, vendorName, appVersion);
    }

    /**
     * The weights are cumulative thresholds on a 0-99 roll. With {30, 60}, rolls 0-29 show an
     * interstitial, 30-59 a native ad, and 60-99 nothing. With fewer than two weights, with
     * shouldShowRate() true, or on any exception, nothing is shown.
     */
    private void scheduleFallbackAd(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppHelper.shouldShowRate()) {
                        return;
                    }
                    int[] weights = CounterStore.getRewardFallbackWeights();
                    if (weights == null || weights.length < 2) {
                        return;
                    }
                    int weight1 = weights[0];
                    int weight2 = weights[1];
                    int roll = new Random().nextInt(100);
                    if (roll < weight1) {
                        showInterstitial("");
                    } else if (roll < weight2) {
                        showNativeAd("");
                    }
                } catch (Exception e) {

                }
            }
        }, delayMillis);
    }

    /**
     * Must run after userId is set, as onGamePlayerLogin does. The seventh argument is 1 while the
     * "consent" key is absent and 0 once it has been stored.
     */
    private void reportLogin() {
        int platformId = SdkLog.getPlatformType(gameApplication);
        String gameKey = AppHelper.getAppKey();
        String vendorName = AppHelper.getVendorName();
        String appVersion = SdkHelper.getAppVersion();
        int consentGiven = shouldShowConsent(gameApplication) ? 1 : 0;
        CounterStore.reportLoginEvent(gameKey, platformId, 1, vendorName, userId, "", consentGiven, appVersion);
    }

    /**
     * Acts only once per interstitial shown with a non-empty source, because interstitialSource is
     * cleared here. Shows a native ad when the 0-99 roll is below the configured percent; 30 gives
     * about a 30% chance.
     */
    private void scheduleRetryAd(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppHelper.shouldShowRate()) {
                        return;
                    }
                    if (TextUtils.isEmpty(interstitialSource)) {
                        return;
                    }
                    // Cleared before the roll, so a later close with no new showInterstitial call
                    // does nothing.
                    interstitialSource = "";
                    int percent = CounterStore.getInterstitialPercent();
                    int roll = new Random().nextInt(100);
                    if (roll < percent) {
                        showNativeAd("");
                    }
                } catch (Exception e) {

                }
            }
        }, delayMillis);
    }

    /**
     * 华为登录 - Huawei login
     */
    final void loginWithHuawei(Activity activity) {
        // Entry point of the login chain. LoginRetryTask and the retry button of the login dialog
        // also call it; silent sign-in is posted to the UI thread.
        SdkLog.log(TAG, TAG + " login");
        activity.runOnUiThread(() -> startSilentLogin(activity));
    }

    /**
     * The first call only stores the current time. On a later call, once more than 120000 ms have
     * passed since that first time, a fallback ad is scheduled 7 s later. Any exception is
     * swallowed.
     */
    private void trackEnterAd(Activity activity) {
        try {
            long now = new Date().getTime();
            if (!PrefStore.hasKey(activity, "enterAd")) {
                PrefStore.putLong(activity, "enterAd", now);
                return;
            }

            long stored = PrefStore.getLong(activity, "enterAd");
            long elapsed = now - stored;

            if (elapsed > AD_ENTER_COOLDOWN_MS) {
                scheduleFallbackAd(7000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Missing data, an empty "HUAWEIID_SIGNIN_RESULT", a non-zero status and a parse exception all
     * end in showLoginRequiredDialog. Status 0 continues to the player lookup.
     */
    private void handleLoginResult(Activity activity, Intent data) {
        if (data == null) {
            SdkLog.log(TAG, "loginResult failed 1: data null");
            showLoginRequiredDialog(activity);
            return;
        }
        String result = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(result)) {
            SdkLog.log(TAG, "loginResult failed 2: data null");
            showLoginRequiredDialog(activity);
            return;
        }
        try {
            AccountAuthResult authResult = new AccountAuthResult().fromJson(result);
            if (authResult.getStatus().getStatusCode() == 0) {
                this.handleAuthAccount(activity, authResult.getAccount());
                return;
            }
            SdkLog.log(TAG, "loginResult failed 3: error = " + authResult.getStatus().getStatusCode());
        } catch (Exception e) {
            SdkLog.log(TAG, "loginResult failed 3: data exception = " + e);
        }
        showLoginRequiredDialog(activity);
    }

    /**
     * Width is screen width divided by bannerOriginalWidth, times CounterStore.getScale(). Type 0
     * keeps WRAP_CONTENT height, and type 1 uses width divided by aspectRatio, times getScaleY().
     * For example, 1080 px with 2.6 and scale 1 gives 415 px wide; if aspectRatio were 6.4, the
     * height would be 64 px.
     */
    private FrameLayout.LayoutParams createBannerLayoutParams() {
        // 获取屏幕尺寸
        WindowManager windowManager = (WindowManager) gameActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        float factorX = CounterStore.getScale();
        float factorY = CounterStore.getScaleY();
        int screenWidth = displayMetrics.widthPixels;
        float widthDp = screenWidth / bannerOriginalWidth;
        widthDp = widthDp * factorX;
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams((int) widthDp, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (lastAdType == 1) {
            float bannerHeightPx = widthDp / BannerAdManager.aspectRatio;
            bannerHeightPx = bannerHeightPx * factorY;
            bannerLayoutParams = new FrameLayout.LayoutParams((int) widthDp, (int) bannerHeightPx);
        }
        // 对齐
        bannerLayoutParams.gravity = bannerGravity;
        // 计算边距
        if (bannerMarginLeft > -100000) {
            bannerLayoutParams.leftMargin = bannerMarginLeft;
        }
        if (bannerMarginRight > -100000) {
            bannerLayoutParams.rightMargin = bannerMarginRight;
        }
        return bannerLayoutParams;
    }

    /**
     * Reached from a successful player lookup and from GamePlayerFailureListener for codes other
     * than 7400 and 7018. Either way the player counts as logged in, and userId is set before
     * reportLogin reads it.
     */
    final void onGamePlayerLogin(String openId) {
        isLoggedIn = true;
        String vendorName = AppHelper.getVendorName();
        userId = vendorName + "_" + openId;
        reportLogin();
        AppHelper.onDestroy();
        EventTracker.trackEvent(gameActivity, "login", openId);
        if (loginCallback != null) {
            loginCallback.onLoginStarted();
        }
    }

    /**
     * Called only on the first init success, as guarded by initSuccessListener.
     */
    private void onInitSuccess() {
        loginWithHuawei(gameActivity);
    }

    /**
     * Returns a square whose side is the shorter screen side divided by iconAdOriginalWidth, times
     * the icon scale; a scale that is not positive becomes 1. For example, 1080x2340 with width 5
     * and scale 1 gives 216 px. Before setNativeLayout the side is 0.
     */
    private FrameLayout.LayoutParams createIconAdLayoutParams() {
        // 计算尺寸
        WindowManager windowManager = (WindowManager) gameActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        int widthPixels = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        float scale = CounterStore.getIconAdScale();
        if (scale <= 0) {
            scale = 1.0f;
        }
        float sizeDp = 0;
        if (iconAdOriginalWidth > 0) {
            sizeDp = (widthPixels / iconAdOriginalWidth) * scale;
        }
        // 创建参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) sizeDp, (int) sizeDp);
        // 对齐方式
        params.gravity = iconAdGravity;
        // 边距
        if (iconAdMarginLeft > -10000) {
            params.leftMargin = iconAdMarginLeft;
        }
        if (iconAdMarginRight > -10000) {
            params.rightMargin = iconAdMarginRight;
        }
        if (iconAdMarginTop > -10000) {
            params.topMargin = iconAdMarginTop;
        }
        if (iconAdMarginBottom > -10000) {
            params.bottomMargin = iconAdMarginBottom;
        }
        return params;
    }

    /**
     * Called from the banner listener's onAdLoaded. On the UI thread it replaces the container's
     * content with the selected view, resizes it, and schedules the next banner with the default
     * delay.
     */
    private void showBannerInContainer() {
        if (gameActivity == null || bannerContainer == null) {
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView == null) {
                    return;
                }
                // Clearing first leaves only the newly loaded banner in the container, including
                // any view BannerAdManager placed there.
                clearBannerContainer();
                updateBannerLayout();
                FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                bannerLayoutParams.gravity = Gravity.CENTER;
                bannerContainer.addView(bannerView, bannerLayoutParams);
                scheduleBannerLoad(-1);
            }
        });
    }

    /**
     * True when a custom banner ID from AppHelper.getUserAgent() is set or CounterStore lists at
     * least one banner ID.
     */
    private boolean hasBannerConfig() {
        String content = AppHelper.getUserAgent();
        if (!TextUtils.isEmpty(content)) {
            return true;
        }
        String[] ids = CounterStore.getBannerIds();
        return ids != null && ids.length > 0;
    }

    /**
     * Kills the process even when activity is null.
     */
    private void exitGame(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * Needs the native switch, a positive width from setNativeLayout and at least one native ID.
     */
    private boolean hasNativeConfig() {
        if (!CounterStore.isNativeEnabled()) {
            return false;
        }
        if (iconAdOriginalWidth <= 0) {
            return false;
        }
        String[] ids = CounterStore.getNativeIds();
        return ids != null && ids.length > 0;
    }

    /**
     * Weights are cumulative thresholds on a 0-99 roll, and the first index whose weight exceeds
     * the roll is used. With no match or an index beyond the list, the last entry is used, which
     * is the custom-ID view when one exists. For example, weights {50, 80} with three views map 20
     * to 0, 65 to 1 and 90 to 2. Any exception leaves the previous selection in place.
     */
    private void pickBannerAd() {
        // 隐藏
        if (AppHelper.shouldShowRate()) {
            return;
        }
        // 判断加载
        if (!hasBannerConfig()) {
            return;
        }

        try {
            // 随机选取广告
            int weightIndex = -1;
            int randomVal = new Random().nextInt(100);
            // 权重
            int[] weights = CounterStore.getBannerWeights();

            for (int idx = 0; idx < weights.length; idx++) {
                if (randomVal < weights[idx]) {
                    weightIndex = idx;
                    break;
                }
            }
            int totalAdCount = bannerViews.size();
            if (totalAdCount == 0) {
                return;
            }
            // 下标
            int adIndex = weightIndex;
            if (adIndex < 0 || adIndex >= totalAdCount) {
                adIndex = totalAdCount - 1;
            }
            bannerView = bannerViews.get(adIndex);
            currentBannerIndex = adIndex;
        } catch (Exception e) {
        }
    }

    /**
     * True when a custom interstitial ID from AppHelper.getBuildType() is set or CounterStore
     * lists at least one interstitial ID.
     */
    private boolean hasInterstitialConfig() {
        String content = AppHelper.getBuildType();
        if (!TextUtils.isEmpty(content)) {
            return true;
        }
        String[] ids = CounterStore.getInterstitialIds();
        return ids != null && ids.length > 0;
    }

    /**
     * Uses the same weighted rule as pickBannerAd over interstitialAds. Returning early or
     * catching an exception keeps the previous interstitialAd.
     */
    private void pickInterstitialAd() {
        // 隐藏
        if (AppHelper.shouldShowRate()) {
            return;
        }
        // 判断加载
        if (!hasInterstitialConfig()) {
            return;
        }
        try {
            // 随机选取
            int weightIndex = -1;
            int randomVal = new Random().nextInt(100);
            // 权重
            int[] weights = CounterStore.getInterstitialWeights();
            for (int idx = 0; idx < weights.length; idx++) {
                if (randomVal < weights[idx]) {
                    weightIndex = idx;
                    break;
                }
            }
            // 总个数
            int totalAdCount = interstitialAds.size();
            if (totalAdCount == 0) {
                return;
            }
            // 下标
            int adIndex = weightIndex;
            if (adIndex < 0 || adIndex >= totalAdCount) {
                adIndex = totalAdCount - 1;
            }
            interstitialAd = interstitialAds.get(adIndex);
            currentInterstitialIndex = adIndex;
        } catch (Exception e) {
        }
    }

    /**
     * True when a custom reward ID from AppHelper.getChannelName() is set or CounterStore lists at
     * least one reward ID.
     */
    private boolean hasRewardConfig() {
        String content = AppHelper.getChannelName();
        if (!TextUtils.isEmpty(content)) {
            return true;
        }
        String[] ids = CounterStore.getRewardIds();
        return ids != null && ids.length > 0;
    }

    /**
     * Uses the same weighted rule as pickBannerAd over rewardAds. If rewardAds is still null, the
     * size() call throws, the exception is caught, and the previous selection stays.
     */
    private void pickRewardAd() {
        // 隐藏
        if (AppHelper.shouldShowRate()) {
            return;
        }
        // 判断加载
        if (!hasRewardConfig()) {
            return;
        }

        try {
            // 随机选取
            int weightIndex = -1;
            int randomVal = new Random().nextInt(100);
            // 权重
            int[] weights = CounterStore.getRewardWeights();

            for (int idx = 0; idx < weights.length; idx++) {
                if (randomVal < weights[idx]) {
                    weightIndex = idx;
                    break;
                }
            }
            int totalAdCount = rewardAds.size();
            if (totalAdCount == 0) {
                return;
            }
            // 下标
            int adIndex = weightIndex;
            if (adIndex < 0 || adIndex >= totalAdCount) {
                adIndex = totalAdCount - 1;
            }
            rewardAd = rewardAds.get(adIndex);
            currentRewardIndex = adIndex;
        } catch (Exception e) {

        }
    }

    private void clearBannerContainer() {
        if (gameActivity != null && bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }

    /**
     * For example, with a native-ad percentage of 30, rolls 0-29 choose BannerAdManager (type 1)
     * and 30-99 choose BannerView (type 0).
     */
    private void chooseAdType() {
        int roll = new Random().nextInt(100);
        if (roll < CounterStore.getNativeAdPercent()) {
            lastAdType = 1;
        } else {
            lastAdType = 0;
        }
    }

    /**
     * The buoy client is touched only after a successful init. onPause calls this with the paused
     * activity.
     */
    private void hideBuoyWindow(Activity activity) {
        if (isHuaweiInitialized) {
            Games.getBuoyClient(activity).hideFloatWindow();
        }
    }

    /**
     * Needs bannerContainer, so it runs only from showBannerInContainer, which checks the
     * container first.
     */
    private void updateBannerLayout() {
        FrameLayout.LayoutParams bannerLayoutParams = createBannerLayoutParams();
        bannerContainer.setLayoutParams(bannerLayoutParams);
    }

    /**
     * Builds the banner, icon, reward and interstitial objects first, because the ticker's loads
     * use them. The first tick comes 500 ms later. isTickerRunning stops a second loop from
     * starting if this runs again before onDestroy.
     */
    private void setupAds() {
        ensureBannerViews();
        ensureIconAdContainer();
        ensureRewardAds();
        ensureInterstitialAds();
        delayNativeAd(2500);
        AppHelper.onRestart();
        AppHelper.onDestroy();
        if (!isTickerRunning) {
            isTickerRunning = true;
            tickerHandler.postDelayed(tickerTask, 500);
        }
        trackEnterAd(gameActivity);
    }

    /**
     * Only resumed activities are logged; the other lifecycle callbacks are empty.
     */
    private void registerLifecycleLogging(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                SdkLog.logDebug(TAG, TAG + " activity resume: " + activity.getClass().getName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }

    /**
     * Runs once. When sdkInited is already true it returns without calling the listener, so
     * showSplash checks sdkInited itself. Otherwise the listener runs right after init, on the
     * caller's thread.
     */
    private void initHuaweiAds(Activity activity, AdListener2 listener) {
        if (sdkInited) {
            return;
        }
        // 初始化
        HwAds.init(activity);
        HiAd.getInstance(activity).enableUserInfo(true);
        sdkInited = true;
        listener.onFinish();
    }

    /**
     * Registers the application with Huawei mobile services before the JOS init request.
     */
    private void initHuaweiServices(Activity activity) {
        HuaweiMobileServicesUtil.setApplication(gameApplication);
        initHuaweiSdk(activity);
    }

    /**
     * Runs once; the container uses the application context and sits bottom-center. Each
     * BannerView is 320x50 with refresh 30. The custom-ID view is added last and preselected,
     * BannerAdManager's loaders are prepared, and the type starts at 0.
     */
    private void ensureBannerViews() {
        if (bannerContainer != null) {
            return;
        }
        // 创建容器
        bannerContainer = new FrameLayout(gameActivity.getApplicationContext());
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        gameActivity.addContentView(bannerContainer, containerLayoutParams);
        // 创建视图
        bannerViews = new ArrayList<BannerView>();
        String[] bannerIds = CounterStore.getBannerIds();
        for (int i = 0; i < bannerIds.length; i++) {
            BannerView adView = new BannerView(gameActivity);
            adView.setAdId(bannerIds[i]);
            adView.setBannerAdSize(BannerAdSize.BANNER_SIZE_320_50);
            adView.setBannerRefresh(30);
            adView.setAdListener(bannerAdListener);
            bannerViews.add(adView);
        }
        // 自定义广告
        String customId = AppHelper.getUserAgent();
        if (!TextUtils.isEmpty(customId)) {
            BannerView adView = new BannerView(gameActivity);
            adView.setAdId(customId);
            adView.setBannerAdSize(BannerAdSize.BANNER_SIZE_320_50);
            adView.setBannerRefresh(30);
            adView.setAdListener(bannerAdListener);
            bannerViews.add(adView);
            bannerView = adView;
            currentBannerIndex = bannerViews.size() - 1;
        }
        // 创建横幅
        BannerAdManager.loadLoaders(gameActivity, SdkLog.isPortrait(gameActivity));

        lastAdType = 0;
    }

    /**
     * The dialog's result reaches callback, which requestConsent wraps to persist acceptance.
     */
    private void showConsentDialog(Activity activity, ConsentCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConsentDialog.show(activity, SdkLog.isPortrait(activity), callback);
            }
        });
    }

    /**
     * May run several times: from initHuaweiServices, InitRetryTask and GamePlayerRetryTask. The
     * outcome goes to the shared initSuccessListener and initFailureListener, and the
     * anti-addiction exit callback ends the game.
     */
    final void initHuaweiSdk(Activity activity) {
        SdkLog.log(TAG, "initHuawei");
        AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        ResourceLoaderUtil.setmContext(activity.getApplicationContext());
        AppParams appParams = new AppParams(params, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                // 防沉迷退出，游戏中直接退出
                SdkLog.log(TAG, "initHuawei exit");
                exitGame(activity);
            }
        });
        appsClient.init(appParams).addOnSuccessListener(initSuccessListener).addOnFailureListener(initFailureListener);
    }

    /**
     * Not cancelable and has no retry button, so the only way out is exitGame.
     */
    private void showNetworkErrorDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity).setCancelable(false).setTitle("温馨提示").setMessage(message).setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitGame(activity);
            }
        }).create().show();
    }

    /**
     * Sized from iconAdOriginalWidth at creation time. If setNativeLayout has not run yet, the
     * container starts at 0x0, and applyIconAdLayout resizes it later.
     */
    private void ensureIconAdContainer() {
        if (iconAdContainer != null) {
            return;
        }
        // 创建容器
        iconAdContainer = new FrameLayout(gameActivity.getApplicationContext());
        FrameLayout.LayoutParams layoutParams = createIconAdLayoutParams();
        gameActivity.addContentView(iconAdContainer, layoutParams);
        // 创建图标
        IconAdManager.createLoaders(gameActivity);
    }

    /**
     * Shown on resume and 3 s after onCreateWithCallback, but only after a successful init.
     */
    private void showBuoyWindow(Activity activity) {
        if (isHuaweiInitialized) {
            Games.getBuoyClient(activity).showFloatWindow();
        }
    }

    /**
     * Runs once. The custom-ID interstitial is appended last and preselected, and the first load
     * is scheduled 1 s later.
     */
    private void ensureInterstitialAds() {
        if (interstitialAds != null) {
            return;
        }
        interstitialAds = new ArrayList<InterstitialAd>();
        String[] adIds = CounterStore.getInterstitialIds();
        for (int i = 0; i < adIds.length; i++) {
            InterstitialAd ad = new InterstitialAd(gameActivity);
            ad.setAdId(adIds[i]);
            ad.setAdListener(interstitialAdListener);
            interstitialAds.add(ad);
        }
        String customId = AppHelper.getBuildType();
        if (!TextUtils.isEmpty(customId)) {
            InterstitialAd ad = new InterstitialAd(gameActivity);
            ad.setAdId(customId);
            ad.setAdListener(interstitialAdListener);
            interstitialAds.add(ad);
            interstitialAd = ad;
            currentInterstitialIndex = interstitialAds.size() - 1;
        }
        scheduleInterstitialLoad(1000);
    }

    /**
     * On the first run it stores a "permission" time 72000000 ms (20 hours) before now. An
     * existing value is left unchanged.
     */
    private void checkPermissionTime() {
        if (PrefStore.hasKey(gameActivity, "permission")) {
            return;
        }
        PrefStore.putLong(gameActivity, "permission", SdkLog.getNowMillis() - 72000000);
    }

    /**
     * 显示登录提示对话框 - Show login prompt dialog
     */
    private void showLoginRequiredDialog(Activity activity) {
        new AlertDialog.Builder(activity).setCancelable(false)
                .setTitle("温馨提示")
                .setMessage("根据相关规定，登录后才能进入游戏哦！")
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitGame(activity);
                    }
                })
                .setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Restarts the silent login. A further failure leads back here through
                        // LoginFailureListener and handleLoginResult.
                        loginWithHuawei(activity);
                    }
                })
                .create()
                .show();
    }

    /**
     * Skipped when there is no reward config, which leaves rewardAds null. Each RewardAd gets its
     * ID in the constructor, while the load listener is passed on every load in loadRewardNow. The
     * first load is scheduled 3.5 s later.
     */
    private void ensureRewardAds() {
        if (!hasRewardConfig()) {
            return;
        }
        if (rewardAds != null) {
            return;
        }
        rewardAds = new ArrayList<RewardAd>();
        String[] adIds = CounterStore.getRewardIds();
        for (int i = 0; i < adIds.length; i++) {
            RewardAd ad = new RewardAd(gameActivity, adIds[i]);
            rewardAds.add(ad);
        }
        String customId = AppHelper.getChannelName();
        if (!TextUtils.isEmpty(customId)) {
            RewardAd ad = new RewardAd(gameActivity, customId);
            rewardAds.add(ad);
            rewardAd = ad;
            currentRewardIndex = rewardAds.size() - 1;
        }
        scheduleRewardLoad(3500);
    }

    /**
     * Only one such dialog exists at a time. While the field is set, further init failures show
     * nothing new. The title parameter is used as the message body, and the button retries init
     * through ExitDialogListener.
     */
    private void showMessageDialog(final Activity activity, String title) {
        if (dialog != null) {
            return;
        }
        dialog = new AlertDialog.Builder(activity).setCancelable(false).setTitle("温馨提示").setMessage(title).setPositiveButton("继续", new ExitDialogListener(this, activity)).create();
        dialog.show();
    }

    /**
     * True until the "consent" key has been stored.
     */
    private boolean shouldShowConsent(Context context) {
        return !PrefStore.hasKey(context, "consent");
    }

    /**
     * A stored flag skips the dialog. A dialog result of 0 is persisted and passed on; any other
     * result is passed on as 1.
     */
    private void requestConsent(final Activity activity, final ConsentCallback callback) {
        boolean accepted = PrefStore.getFlag(activity, "consent");
        if (accepted) {
            callback.onComplete(0);
            return;
        }
        showConsentDialog(activity, new ConsentCallback() {
            @Override
            public void onComplete(int result) {
                if (result == 0) {
                    PrefStore.putFlag(activity, "consent", true);
                    callback.onComplete(0);
                } else {
                    callback.onComplete(1);
                }
            }
        });
    }

    /**
     * Success continues in handleAuthAccount. Failure goes to LoginFailureListener with the same
     * params, so it can open the interactive sign-in.
     */
    private void silentLogin(Activity activity) {
        SdkLog.log(TAG, TAG + " silent login");
        AccountAuthParams params = new AccountAuthParamsHelper().setId().setAuthorizationCode().createParams();
        AccountAuthManager.getService(activity, params).silentSignIn().addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                SdkLog.log(TAG, "login success");
                HuaweiSdkImpl.this.handleAuthAccount(activity, authAccount);
            }
        }).addOnFailureListener(new LoginFailureListener(this, activity, params));
    }

    /**
     * shouldShowRate() forces the BannerView path even if tryShowBanner chose type 1. With no
     * BannerView selected nothing is loaded.
     */
    private void showBannerNow() {
        if (AppHelper.shouldShowRate()) {
            lastAdType = 0;
        }
        if (lastAdType == 1) {
            BannerAdManager.load(gameActivity, bannerContainer, SdkLog.isPortrait(gameActivity));
            return;
        }
        // 选择广告
        pickBannerAd();
        if (bannerView == null) {
            return;
        }
        // 加载
        AdParam adParam = new AdParam.Builder().build();
        bannerView.loadAd(adParam);
    }

    /**
     * Dereferences interstitialAd; loadInterstitial has already checked it for null.
     */
    private void loadInterstitialNow() {
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }

    /**
     * The load listener is passed on each load, so every RewardAd reports to the same
     * rewardAdLoadListener.
     */
    private void loadRewardNow() {
        rewardAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);
    }

    /**
     * 获取游戏玩家信息 - Get game player information
     */
    public void fetchGamePlayer(Activity activity, String unionId, String openId, String playerLevel) {
        SdkLog.log(TAG, "getGamePlayer");
        // The players client is bound to gameActivity. The activity and openId parameters go only
        // to the failure listener.
        Task<Player> gamePlayerTask = Games.getPlayersClient(gameActivity).getGamePlayer();
        gamePlayerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                SdkLog.log(TAG, "getGamePlayer success");
                HuaweiSdkImpl.this.onGamePlayerLogin(player.getOpenId());
            }
        }).addOnFailureListener(new GamePlayerFailureListener(this, activity, openId));
    }

    /**
     * Only the sign-in request started by LoginFailureListener is handled; other request codes are
     * only logged.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkLog.log(TAG, "onActivityResult: " + requestCode);
        if (requestCode == HUAWEI_LOGIN_REQUEST_CODE) {
            handleLoginResult(activity, data);
        }
    }

    @Override
    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    /**
     * First of the two create hooks. It stores the activity and login callback, seeds the
     * permission time and then starts the consent step, which drives the rest of startup.
     */
    @Override
    public void onActivityCreate(final Activity activity, LoginCallback callback) {
        SdkLog.log(TAG, "onActivityCreate 1");
        gameActivity = activity;
        loginCallback = callback;
        checkPermissionTime();
        requestConsent(activity, new ConsentCallback() {
            @Override
            public void onComplete(int result) {
                onConsentResult(activity, result);
            }
        });
    }

    /**
     * Requires the SDK's isLoaded() and the listener's flag to agree, so a failed show that
     * cleared the flag reports not ready.
     */
    @Override
    public boolean isRewardAdReady() {
        return rewardAd != null && rewardAd.isLoaded() && isRewardAdLoaded;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkLog.log(TAG, "onRequestPermissionsResult: " + requestCode);
        // Only the permission request with code AppHelper.PERMISSION_REQUEST_CODE continues init.
        if (requestCode != AppHelper.PERMISSION_REQUEST_CODE) {
            return;
        }
        this.permissionCallback.run();
    }

    /**
     * The application must be stored before reportLaunch, which reads gameApplication.
     */
    @Override
    public void onAppCreate(Application application) {
        SdkLog.log(TAG, "onAppCreate");
        this.gameApplication = application;
        SdkHelper.initApplication(gameApplication);
        ManifestConfig.init(gameApplication);
        reportLaunch();
        registerLifecycleLogging(gameApplication);
        EventTracker.trackAppCreate(gameApplication);
    }

    /**
     * Needs ad SDK init, an interstitial ID and a selected ad, and skips while another ad is
     * showing. adShowing is set before the UI-thread post, so a second call in the meantime is
     * dropped.
     */
    @Override
    public void showInterstitial(String source) {
        if (!sdkInited) {
            return;
        }
        if (!hasInterstitialConfig()) {
            return;
        }
        if (interstitialAd == null) {
            return;
        }
        if (adShowing) {
            SdkLog.log(TAG, "showInterstitial skip");
            return;
        }
        if (isInterstitialReady()) {
            AppHelper.onRestart();
        }

        markAdShowing();
        interstitialSource = source;
        SdkLog.log(TAG, "showInterstitial: " + interstitialSource);
        // 异步显示
        gameActivity.runOnUiThread(() -> showInterstitialNow());
    }

    /**
     * 设置Banner广告布局参数 - Set banner ad layout parameters
     */
    @Override
    public void setBannerLayout(float originalWidth, float originalHeight, int gravity, int marginLeft, int marginRight) {
        if (!hasBannerConfig()) {
            return;
        }
        // 异步调用
        gameActivity.runOnUiThread(() -> applyBannerLayout(originalWidth, originalHeight, gravity, marginLeft, marginRight));
    }

    @Override
    public void onDestroy(final Activity activity) {
        SdkLog.log(TAG, "onDestroy");
        SdkHelper.onDestroy(activity);
        // The ticker stops with the game activity; setupAds starts it again for the next one.
        tickerHandler.removeCallbacks(tickerTask);
        isTickerRunning = false;
    }

    /**
     * Checks only the SDK's isLoaded(), not isInterstitialAdLoaded, unlike isRewardAdReady.
     */
    @Override
    public boolean isInterstitialReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * isPaused holds banner and icon loads in tickerTask until onResume.
     */
    @Override
    public void onPause(final Activity activity) {
        SdkLog.log(TAG, "onPause");
        SdkHelper.onPause(activity);
        EventTracker.trackPause(activity);
        hideBuoyWindow(activity);
        isPaused = true;
    }

    /**
     * Second create hook. It stores the result callback, checks for updates, shows the float
     * window 3 s later and builds the ads. sdkInited may still be false here, so the show methods
     * check it.
     */
    @Override
    public void onCreateWithCallback(Activity activity, LaunchConfig callback) {
        SdkLog.log(TAG, "onActivityCreate 2");
        this.gameActivity = activity;
        adResultCallback = callback;
        checkAppUpdate(activity);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showBuoyWindow(activity);
            }
        }, 3000);
        setupAds();
        EventTracker.trackCreate(activity);
    }

    /**
     * 设置原生广告布局参数 - Set native ad layout parameters
     */
    @Override
    public void setNativeLayout(float originalWidth, int gravity, int marginTop, int marginBottom, int marginLeft, int marginRight) {
        iconAdOriginalWidth = originalWidth;
        iconAdGravity = gravity;
        iconAdMarginLeft = marginLeft;
        iconAdMarginRight = marginRight;
        iconAdMarginTop = marginTop;
        iconAdMarginBottom = marginBottom;
        if (!hasNativeConfig()) {
            return;
        }
        gameActivity.runOnUiThread(() -> applyIconAdLayout());
    }

    /**
     * Clearing isPaused lets tickerTask fire banner and icon loads that came due while paused.
     */
    @Override
    public void onResume(final Activity activity) {
        SdkLog.log(TAG, "onResume");
        SdkHelper.onResume(activity);
        EventTracker.trackResume(activity);
        showBuoyWindow(activity);
        isPaused = false;
        AppHelper.onRestart();
    }

    /**
     * Resets IconAdManager.failCount before loading into the icon container.
     */
    public void showFloatAd() {
        if (AppHelper.shouldShowRate()) {
            return;
        }
        if (!hasNativeConfig()) {
            return;
        }
        IconAdManager.failCount = 0;
        IconAdManager.load(gameActivity, iconAdContainer);
    }

    /**
     * With shouldShowRate() true or no splash ID from AppHelper.getLogEndpoint(), callback runs
     * straight after ad SDK init. Otherwise callback is handed to SplashView.setListener, and
     * SplashView is started after init through splashCallback.
     */
    @Override
    public void showSplash(final Activity activity, final AdListener2 callback) {
        final AdListener2 splashCallback = new AdListener2() {
            @Override
            public void onFinish() {
                SdkLog.logDebug(TAG, "showSplash callback");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, SplashView.class);
                        intent.putExtra("portrait", SdkLog.isPortrait(activity));
                        activity.startActivity(intent);
                    }
                });
            }
        };

        boolean hasSplashId = !TextUtils.isEmpty(AppHelper.getLogEndpoint());

        if (AppHelper.shouldShowRate() || !hasSplashId) {
            if (sdkInited) {
                if (callback != null) {
                    callback.onFinish();
                }
            } else {
                initHuaweiAds(activity, callback);
            }
            return;
        }
        SplashView.setListener(callback);
        if (sdkInited) {
            splashCallback.onFinish();
        } else {
            initHuaweiAds(activity, splashCallback);
        }
    }

    /**
     * 显示原生广告 - Show native ad
     */
    @Override
    public void showNativeAd(String source) {
        if (!sdkInited) {
            return;
        }
        // An empty AppHelper.getVersionName() turns native ads off.
        String nativeId = AppHelper.getVersionName();
        if (TextUtils.isEmpty(nativeId)) {
            return;
        }
        if (adShowing) {
            SdkLog.log(TAG, "showNativeAd skip");
            return;
        }
        // NativeView readiness is checked only when shouldShowRate() is false.
        if (!AppHelper.shouldShowRate()) {
            if (!NativeView.isReady()) {
                return;
            }
        }
        markAdShowing();
        AppHelper.onRestart();

        // 异步显示
        gameActivity.runOnUiThread(() -> startNativeAdActivity());
    }

    /**
     * The icon ad attempt is posted 1 s later even when there is no banner ID or the call is
     * throttled. For example, calls at 0, 2000 and 3500 ms reach tryShowBanner only for the first
     * and third.
     */
    @Override
    public void showBanner(String type) {
        if (!sdkInited) {
            return;
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showFloatAd();
            }
        }, 1000);
        // 判断加载
        if (!hasBannerConfig()) {
            return;
        }
        long now = new Date().getTime();
        // 防止快速点击
        if (now - lastBannerTime < BANNER_MIN_INTERVAL_MS) {
            return;
        }
        lastBannerTime = now;
        // 尝试显示
        tryShowBanner();
    }

    /**
     * Cancels the pending banner retry and empties the container. The BannerView objects stay in
     * bannerViews for the next showBanner.
     */
    @Override
    public void hideBanner() {
        if (gameActivity == null || bannerContainer == null) {
            return;
        }
        bannerRetryTime = -1;
        // 异步
        gameActivity.runOnUiThread(() -> clearBannerContainer());

    }

    /**
     * rewardType is reset here so a 1 left from an earlier video is not reported for this one.
     */
    @Override
    public void showRewardVideo(String source) {
        if (!sdkInited) {
            return;
        }
        if (!hasRewardConfig()) {
            return;
        }
        SdkLog.log(TAG, "showRewardVideo");
        if (adShowing) {
            SdkLog.log(TAG, "showRewardVideo skip");
            return;
        }
        markAdShowing();
        rewardType = 0;
        // 异步显示
        gameActivity.runOnUiThread(() -> showRewardNow(source));
    }

    /**
     * Only the confirm action ends the game, by finishing the activity and killing the process.
     */
    @Override
    public void quitGame(final Activity activity) {
        SdkLog.logDebug(TAG, "quitGame");
        SdkLog.showConfirmDialog(activity, "退出游戏吗？", "是", "否", new Runnable() {
            @Override
            public void run() {
                activity.finish();
                Process.killProcess(Process.myPid());
            }
        });
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }
}
