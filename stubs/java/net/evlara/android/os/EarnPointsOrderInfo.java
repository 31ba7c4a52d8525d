// Stand-in for the evlara points SDK (not served): one earned-points order and its message.
package net.evlara.android.os;

import java.io.Serializable;

public class EarnPointsOrderInfo implements Serializable {
    private final String mMessage;

    public EarnPointsOrderInfo(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
