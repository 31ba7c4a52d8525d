// Stand-in for the evlara points SDK (not served): told of a new points balance.
package net.evlara.android.os;

public interface PointsChangeNotify {
    void onPointBalanceChange(int amount);
}
