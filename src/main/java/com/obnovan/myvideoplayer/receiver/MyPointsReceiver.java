/*
 * Subclasses a points receiver and overrides its earn-points and view-points callbacks with empty
 * bodies.
 */
package com.obnovan.myvideoplayer.receiver;

import android.content.Context;

import net.evlara.android.os.EarnPointsOrderList;
import net.evlara.android.os.PointsReceiver;

public class MyPointsReceiver extends PointsReceiver {
	@Override
	protected void onEarnPoints(Context ctx, EarnPointsOrderList orderList) {
	}

	@Override
	protected void onViewPoints(Context ctx) {
	}
}
