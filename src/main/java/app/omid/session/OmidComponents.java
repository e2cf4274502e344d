package app.omid.session;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * The parts OmidController is built from: while started, the AppStateCallback watches the system
 * settings for media volume changes and hands the volume, as a fraction worked out by the
 * SessionListener, to the VolumeObserver.
 */
public class OmidComponents {

    public interface VolumeObserver {
        void setVolume(float volume);
    }

    public interface AppStateCallback {
        void start();

        void stop();
    }

    public static class SessionListener {
        /**
         * The media volume as a fraction of its maximum, e.g. 5 of 15 gives 0.33.
         */
        public float getVolume(Context context) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            return max > 0 ? (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max : 0f;
        }
    }

    public static class TrackerFactory {
        public SessionListener createListener() {
            return new SessionListener();
        }
    }

    public static class SessionFactory {
        public AppStateCallback create(Handler handler, Context context, SessionListener listener, VolumeObserver observer) {
            ContentObserver settingsObserver = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    observer.setVolume(listener.getVolume(context));
                }
            };
            return new AppStateCallback() {
                @Override
                public void start() {
                    context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
                }

                @Override
                public void stop() {
                    context.getContentResolver().unregisterContentObserver(settingsObserver);
                }
            };
        }
    }
}
