// Stand-in for the evlara points SDK (not served): a list of earned-points orders.
package net.evlara.android.os;

import java.util.ArrayList;

public class EarnPointsOrderList extends ArrayList<EarnPointsOrderInfo> {
}
