// Stand-in for the evlara offers-wall SDK (not served): the plain wall screen, a title bar in the configured
// text and colour, a points line showing the user id when visible, and no offers.
package net.evlara.android.os;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.evlara.android.listener.Interface_ActivityListener;

public class OffersWallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(OffersBrowserConfig.sTitleText);
        title.setBackgroundColor(OffersBrowserConfig.sTitleBackgroundColor);
        root.addView(title);
        TextView points = new TextView(this);
        points.setText(OffersManager.getInstance(this).mCustomUserId);
        points.setVisibility(OffersBrowserConfig.sPointsLayoutVisible ? View.VISIBLE : View.GONE);
        root.addView(points);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Interface_ActivityListener listener = OffersManager.getInstance(this).mListener;
        if (listener != null) listener.onActivityDestroy(this);
    }
}
