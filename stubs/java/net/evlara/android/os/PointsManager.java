// Stand-in for the evlara points SDK (not served): keeps the registered notifies; it awards no points.
package net.evlara.android.os;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {
    private static PointsManager sInstance;
    final List<PointsChangeNotify> mChangeNotifies = new ArrayList<>();
    final List<PointsEarnNotify> mEarnNotifies = new ArrayList<>();

    public static synchronized PointsManager getInstance(Context context) {
        if (sInstance == null) sInstance = new PointsManager();
        return sInstance;
    }

    public void registerNotify(PointsChangeNotify notify) {
        if (!mChangeNotifies.contains(notify)) mChangeNotifies.add(notify);
    }

    public void unRegisterNotify(PointsChangeNotify notify) {
        mChangeNotifies.remove(notify);
    }

    public void registerPointsEarnNotify(PointsEarnNotify notify) {
        if (!mEarnNotifies.contains(notify)) mEarnNotifies.add(notify);
    }

    public void unRegisterPointsEarnNotify(PointsEarnNotify notify) {
        mEarnNotifies.remove(notify);
    }
}
