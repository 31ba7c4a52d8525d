// Stand-in for the evlara points SDK (not served): told of earned-points orders.
package net.evlara.android.os;

import android.content.Context;

public interface PointsEarnNotify {
    void onPointEarn(Context context, EarnPointsOrderList list);
}
