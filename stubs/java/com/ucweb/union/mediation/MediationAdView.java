// Stand-in for the UC mediation ad SDK (not served): shows a plain placeholder ad naming its slot once loaded.
package com.ucweb.union.mediation;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

public class MediationAdView extends TextView {
    public MediationAdView(Activity activity) {
        super(activity);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(MediationAdRequest request) {
        setText("Ad: " + request.mSlotId);
    }
}
