/*
 * Ties the session registry, foreground tracker and TreeWalker together: register builds the
 * app-state callback, start sets this as the tracker's listener and starts the tracker, TreeWalker
 * and callback, and stop shuts them down. Foreground changes arrive through onStateChanged and
 * volume changes through setVolume. register must run before start or stop, since both call the
 * callback it creates.
 */
package app.omid.session;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.huawei.adsession.a;
import com.iab.omid.library.huawei.walking.TreeWalker;

public class OmidController implements ForegroundTracker.ForegroundListener, OmidComponents.VolumeObserver {

    private static OmidController instance;
    private AdSessionRegistry sessionRegistry;
    private final OmidComponents.TrackerFactory trackerFactory;
    private OmidComponents.AppStateCallback appStateCallback;
    private final OmidComponents.SessionFactory sessionFactory;
    /**
     * Last value given to setVolume; 0.0 until the first call.
     */
    private float adVolume = 0.0f;

    public OmidController(OmidComponents.SessionFactory sessionFactory, OmidComponents.TrackerFactory trackerFactory) {
        this.sessionFactory = sessionFactory;
        this.trackerFactory = trackerFactory;
    }

    private AdSessionRegistry getSessionRegistry() {
        if (sessionRegistry == null) {
            sessionRegistry = AdSessionRegistry.getInstance();
        }
        return sessionRegistry;
    }

    /**
     * Created lazily with default factories on first call; the public constructor accepts other
     * factories.
     */
    public static OmidController getInstance() {
        if (null == instance) {
            OmidComponents.TrackerFactory trackerFactory = new OmidComponents.TrackerFactory();
            OmidComponents.SessionFactory sessionFactory = new OmidComponents.SessionFactory();
            instance = new OmidController(sessionFactory, trackerFactory);
        }
        return instance;
    }

    @Override
    public void onStateChanged(boolean foreground) {
        // h() runs when the app comes back to the foreground, g() when it goes to the background.
        if (foreground) {
            TreeWalker.getInstance().h();
        } else {
            TreeWalker.getInstance().g();
        }
    }

    public void start() {
        // ForegroundTracker.stop clears the listener, so each start sets it again to keep
        // receiving changes.
        ForegroundTracker.getInstance().setListener(this);
        ForegroundTracker.getInstance().start();
        TreeWalker.getInstance().h();
        appStateCallback.start();
    }

    @Override
    public void setVolume(float volume) {
        this.adVolume = volume;
        // Only entries active now receive it; ones activated later are not sent the stored value
        // here.
        for (a adSession : getSessionRegistry().getActiveSessions()) {
            adSession.getAdSessionStatePublisher().a(volume);
        }
    }

    public void stop() {
        TreeWalker.getInstance().j();
        ForegroundTracker.getInstance().stop();
        appStateCallback.stop();
    }

    public void register(Context context) {
        OmidComponents.SessionListener sessionListener = this.trackerFactory.createListener();
        // The no-argument Handler binds to the calling thread's Looper, so that thread needs one;
        // this controller is passed as the volume observer.
        this.appStateCallback = this.sessionFactory.create(new Handler(), context, sessionListener, this);
    }

    public float getVolume() {
        return adVolume;
    }
}
