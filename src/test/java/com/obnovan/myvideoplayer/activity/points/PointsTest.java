package com.obnovan.myvideoplayer.activity.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.TestDevice;
import com.obnovan.myvideoplayer.X5WebViewActivity;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;

import net.evlara.android.os.EarnPointsOrderInfo;
import net.evlara.android.os.EarnPointsOrderList;
import net.evlara.android.os.OffersWallActivity;
import net.evlara.android.os.PointsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import standin.ServerRule;

/** The points screen (offers wall, install tasks) and the points notices. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after, so switches a test sets never carry into another.
     */
    @Before
    @After
    public void reset() {
        TestDevice.reset();
    }

    @Test
    public void balanceOffersWallAndInstallTasks() {
        System.setProperty("http.proxyPort", "1"); // server down
        PointsActivity points = Robolectric.buildActivity(PointsActivity.class).setup().get();
        View empty = points.findViewById(R.id.layout_empty);
        ServerRule.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.network_connect_error), ShadowToast.getTextOfLatestToast());
        // A user id only comes from a successful load, so after the failure the offers wall
        // refuses with a toast.
        points.findViewById(R.id.layout_item_evlara).performClick(); // no uid yet
        assertEquals("UserId is Empty", ShadowToast.getTextOfLatestToast());

        // Pointing the proxy back at the server lets the retry button load again.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        empty.findViewById(R.id.btn_restart).performClick();
        ServerRule.waitFor(() -> empty.getVisibility() == View.GONE);
        String uid = ProjectSettingInfoPreUtl.getInstance(app).getSpUserId();
        assertEquals("0", ((TextView) points.findViewById(R.id.tv_right)).getText().toString());
        // The balance is read as the screen starts, so a new PointsActivity is needed to show 25.
        server.setBalance(uid, 25);
        PointsActivity again = Robolectric.buildActivity(PointsActivity.class).setup().get();
        ServerRule.waitFor(() -> "25".equals(((TextView) again.findViewById(R.id.tv_right)).getText().toString()));

        again.findViewById(R.id.layout_item_evlara).performClick();
        assertEquals(OffersWallActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        again.findViewById(R.id.layout_item_own).performClick();
        Intent tasks = shadowOf(again).getNextStartedActivity();
        assertEquals(OwnPointsActivity.class.getName(), tasks.getComponent().getClassName());
        OwnPointsActivity own = Robolectric.buildActivity(OwnPointsActivity.class, tasks).setup().get();
        ViewGroup list = (ViewGroup) own.findViewById(R.id.point_list);
        ServerRule.waitFor(() -> list.getChildCount() == 2);
        // The uid sits between "&" separators, so uid 7 cannot also match "&uid=70".
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("task.php?") && r.contains("&uid=" + uid + "&")));
        list.getChildAt(0).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.taskone", market.getDataString());
    }

    /** BaseHomeActivity registers with the offers SDK for notices (until destroyed); each notice shows toasts */
    @Test
    public void pointsNoticesShowToasts() throws Exception {
        ActivityController<X5WebViewActivity> c = Robolectric.buildActivity(X5WebViewActivity.class).setup();
        X5WebViewActivity home = c.get();
        // Reflection returns the manager's own lists, so the later check sees removals made on
        // destroy.
        List<?> change = notifies("mChangeNotifies"), earn = notifies("mEarnNotifies");
        assertTrue(change.contains(home) && earn.contains(home));
        home.onPointBalanceChange(30);
        // The toast is the fixed prefix text followed by the balance.
        assertEquals("积分余额：30", ShadowToast.getTextOfLatestToast());
        EarnPointsOrderList orders = new EarnPointsOrderList();
        orders.add(new EarnPointsOrderInfo("order one"));
        orders.add(new EarnPointsOrderInfo("order two"));
        // Earlier toasts exist, so the count is taken relative: one toast per order, the last
        // order shown last.
        int shown = ShadowToast.shownToastCount();
        home.onPointEarn(app, orders);
        assertEquals(shown + 2, ShadowToast.shownToastCount());
        assertEquals("order two", ShadowToast.getTextOfLatestToast());
        // Destroy must unregister from both lists, or the manager would keep calling a dead
        // activity.
        c.pause().stop().destroy();
        assertFalse(change.contains(home) || earn.contains(home));
    }

    /** the notifies that the offers SDK stand-in holds */
    private List<?> notifies(String name) throws Exception {
        Field f = PointsManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return (List<?>) f.get(PointsManager.getInstance(app));
    }
}
