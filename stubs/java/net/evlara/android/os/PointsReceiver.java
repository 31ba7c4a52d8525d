// Stand-in for the evlara points SDK (not served): a broadcast carrying an order list ("orders" extra) goes to
// onEarnPoints, any other to onViewPoints.
package net.evlara.android.os;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PointsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EarnPointsOrderList list = (EarnPointsOrderList) intent.getSerializableExtra("orders");
        if (list != null) onEarnPoints(context, list);
        else onViewPoints(context);
    }

    protected abstract void onEarnPoints(Context context, EarnPointsOrderList list);

    protected abstract void onViewPoints(Context context);
}
