/*
 * Keeps two process-wide lists, every stored entry and the active subset, and starts or stops
 * OmidController when the active list changes between empty and non-empty. addSession and activate
 * fill the lists independently, so callers add to each as needed.
 */
package app.omid.session;

import com.iab.omid.library.huawei.adsession.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class AdSessionRegistry {

    private static AdSessionRegistry instance = new AdSessionRegistry();
    private final ArrayList<a> sessions = new ArrayList<>();
    private final ArrayList<a> activeSessions = new ArrayList<>();

    private AdSessionRegistry() {
    }

    public static AdSessionRegistry getInstance() {
        return instance;
    }

    /**
     * The empty check runs before the add, so only the first activation on an empty list starts
     * the controller; later ones just append.
     */
    public void activate(a adSession) {
        boolean hasActiveSessions = hasActiveSessions();
        activeSessions.add(adSession);
        if (!hasActiveSessions) {
            OmidController.getInstance().start();
        }

    }

    public Collection<a> getActiveSessions() {
        // Returns a read-only view, so later changes to the list show through it.
        return Collections.unmodifiableCollection(activeSessions);
    }

    public boolean hasActiveSessions() {
        return activeSessions.size() > 0;
    }

    public Collection<a> getSessions() {
        return Collections.unmodifiableCollection(this.sessions);
    }

    public void addSession(a session) {
        this.sessions.add(session);
    }

    public void removeSession(a session) {
        boolean hadActiveSessions = hasActiveSessions();
        this.sessions.remove(session);
        // ArrayList.remove drops only the first equal element, so an entry activated twice stays
        // active after one removal and stop is not triggered.
        this.activeSessions.remove(session);
        if (hadActiveSessions && !hasActiveSessions()) {
            OmidController.getInstance().stop();
        }
    }
}
