/*
 * Derives foreground or background from activity lifecycle callbacks and sends each change to
 * every registered entry's state publisher and to one listener. An activity start marks
 * foreground; an activity stop marks background only when the process is not foreground-important
 * and no active entry's view has window focus. Changes are recorded at any time but published only
 * between start and stop.
 */
package app.omid.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.huawei.adsession.a;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private boolean tracking;
    @SuppressLint("StaticFieldLeak")
    private static ForegroundTracker instance = new ForegroundTracker();
    private boolean background;
    private ForegroundListener listener;

    private ForegroundTracker() {
    }

    /**
     * Passes the inverted flag, so true means foreground; every registered entry gets it, not only
     * the active ones.
     */
    private void notifySessions() {
        boolean foreground = !this.background;
        for (a adSession : AdSessionRegistry.getInstance().getSessions()) {
            adSession.getAdSessionStatePublisher().a(foreground);
        }
    }

    public static ForegroundTracker getInstance() {
        return instance;
    }

    /**
     * Nothing is sent when the value is unchanged, so several activity starts in a row notify
     * once; while not tracking the value is still recorded.
     */
    private void setBackground(boolean background) {
        if (this.background != background) {
            this.background = background;
            if (this.tracking) {
                notifySessions();
                if (this.listener != null) {
                    this.listener.onStateChanged(!background);
                }
            }
        }
    }

    public void start() {
        this.tracking = true;
        // Resets to foreground and publishes it at once, overriding any state recorded while
        // stopped.
        this.background = false;
        notifySessions();
    }

    public void setListener(ForegroundListener foregroundListener) {
        this.listener = foregroundListener;
    }

    public void stop() {
        // Clears state without publishing; dropping the listener means a later start needs
        // setListener again.
        this.tracking = false;
        this.background = false;
        this.listener = null;
    }

    public void register(@NonNull Context context) {
        // Any other Context, such as an Activity, is ignored and no callbacks arrive.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        setBackground(false);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Below API 16 this check is skipped, so the state never becomes background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RunningAppProcessInfo runningAppInfo = getRunningAppProcessInfo();
            // Any importance other than IMPORTANCE_FOREGROUND, such as IMPORTANCE_VISIBLE, counts
            // as background here.
            boolean processInBackground =
                    runningAppInfo.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            boolean noAdViewFocused = true;
            for (a adSession : AdSessionRegistry.getInstance().getActiveSessions()) {
                // Entries whose f() returns false cannot keep the app in the foreground.
                if (!adSession.f()) {
                    continue;
                }
                View view = adSession.c();
                if (view != null && view.hasWindowFocus()) {
                    noAdViewFocused = false;
                }
            }
            // Set only when the process is not in the foreground and no ad view has window focus.
            setBackground(processInBackground && noAdViewFocused);
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @VisibleForTesting
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    RunningAppProcessInfo getRunningAppProcessInfo() {
        RunningAppProcessInfo runningAppInfo = new RunningAppProcessInfo();
        // getMyMemoryState fills the supplied object in place with the calling process's state.
        ActivityManager.getMyMemoryState(runningAppInfo);
        return runningAppInfo;
    }

    public interface ForegroundListener {
        void onStateChanged(boolean foreground);
    }
}
