package base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first. The base activities add themselves when they are created and
 * remove themselves when they are destroyed.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    /**
     * Strong references: an activity is held here until removeActivity is called.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** Puts a newly created activity on top. */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Takes a destroyed activity off the stack. */
    public void removeActivity(Activity activity) {
        // Matches by equals; removing one that isn't there does nothing.
        activities.remove(activity);
    }

    /** The activity on top (the one created last and not yet destroyed), or null when none is open. */
    public Activity getCurrentActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /** How many activities are open. */
    public int getActivityCount() {
        return activities.size();
    }

    /** Leaves the app: finishes every open activity, the given one last. */
    public void exit(Activity activity) {
        // A copy is iterated, since finishing can lead to removeActivity changing the list.
        for (Activity open : new ArrayList<>(activities)) {
            if (open != activity && !open.isFinishing()) {
                open.finish();
            }
        }
        // Null is allowed; then only the other activities are finished.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
