/*
 * Full-screen store screen: a themed header with a logo and three tabs, above a ViewPager of
 * recommend, app and game fragments. onCreate applies the theme index from the launch intent and
 * builds the header. If AdPoolCache already holds a response it adds the pager at once; otherwise
 * it registers with AdLoader, requesting ads first unless a load is running, and onAdReady adds
 * the pager. Tab taps move the pager and restyle the tabs through selectTab, whose values 1 to 3
 * match pages 0 to 2. The back key is offered to AdManager first.
 */
package com.evlara.customizedad.flow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.evlara.customizedad.AdManager;
import com.evlara.customizedad.flow.AdClickHandler;
import com.evlara.customizedad.flow.cache.AdPoolCache;
import com.evlara.customizedad.flow.request.loader.AdLoadListener;
import com.evlara.customizedad.flow.request.loader.AdLoader;
import com.evlara.customizedad.theme.BuiltinPatches;
import com.evlara.customizedad.theme.ThemeStyle;
import com.evlara.customizedad.util.DimensionHelper;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends FragmentActivity implements OnClickListener, AdLoadListener {
    private DimensionHelper dimensHelper;
    private ViewPager viewPager;
    private RelativeLayout rootLayout, recommendTab, appTab, gameTab;
    private TextView recommendLabel, appLabel, gameLabel;
    private View recommendIndicator, appIndicator, gameIndicator;
    /**
     * setupPager fills this in page order. It must run only once: each call appends three more
     * fragments and adds another ViewPager with the same id.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * These are constant variables, which lets onClick use the tab ids as case labels. logoId and
     * tabBarId anchor BELOW rules, so the values must stay distinct within the layout.
     */
    private final int logoId = 1010;
    private final int tabBarId = 1020;
    private final int recommendTabId = 1021;
    private final int appTabId = 1022;
    private final int gameTabId = 1023;
    private final int dividerId = 1030;
    private final int pagerId = 1040;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is missing, the index defaults to 11. It is written to a static
            // field, so it affects all later ThemeStyle lookups. It must be set before
            // buildLayout, which reads the theme for the header background.
            ThemeStyle.themeIndex = intent.getIntExtra("theme", 11);
        }

        // This must come before buildLayout, because every dp size there goes through dpToPx.
        dimensHelper = DimensionHelper.getInstance(this);
        View layout = buildLayout(this);

        // Three cases: no load running with a cached response builds the pager now; no load
        // running without a response requests ads and waits for them; a running load is simply
        // awaited.
        if (!AdClickHandler.isLoading()) {
            if (AdPoolCache.getAdResponse() != null)
                setupPager(this);
            else {
                // The request is made before registering, so the listener is added only after the
                // load has been started.
                AdManager.getInstance(this).requestAd();
                AdLoader.getInstance().register(this);
            }
        } else {
            // a request is already running: wait for its result
            AdLoader.getInstance().register(this);
        }


        // rootLayout becomes the content view here, so a pager added later by onAdReady appears
        // without another setContentView.
        setContentView(layout);
    }

    private View buildLayout(Context c) {
        rootLayout = new RelativeLayout(c);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);

        RelativeLayout tabBar = new RelativeLayout(c);
        tabBar.setId(tabBarId);
        // The bar is 101dp tall and holds the 48dp logo row plus the 50dp tab row, which is 98dp
        // and leaves 3dp at the bottom.
        LayoutParams tabBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, dimensHelper.dpToPx(101));
        tabBar.setBackgroundDrawable(ThemeStyle.getThemeNinePatch(c));
        RelativeLayout logo = new RelativeLayout(c);
        logo.setId(logoId);
        LayoutParams logoParams = new LayoutParams(LayoutParams.MATCH_PARENT, dimensHelper.dpToPx(48));
        ImageView logoImage = new ImageView(c);
        logoImage.setImageDrawable(BuiltinPatches.getLogoDrawable(c));
        LayoutParams logoImageParams = new LayoutParams(dimensHelper.dpToPx(90), dimensHelper.dpToPx(16));
        logoImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoImageParams.leftMargin = dimensHelper.dpToPx(15);
        logo.addView(logoImage, logoImageParams);
        tabBar.addView(logo, logoParams);
        LinearLayout tabs = new LinearLayout(c);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams tabRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, dimensHelper.dpToPx(50));
        tabRowParams.addRule(RelativeLayout.BELOW, logoId);
        // These params are replaced when tabBar.addView below attaches the row with tabRowParams,
        // which places it 50dp tall below the logo.
        tabs.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recommendTab = new RelativeLayout(c);
        recommendTab.setId(recommendTabId);
        LinearLayout.LayoutParams recommendLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        recommendLayoutParams.weight = 1;
        appTab = new RelativeLayout(c);
        appTab.setId(appTabId);
        LinearLayout.LayoutParams appLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        appLayoutParams.weight = 1;
        gameTab = new RelativeLayout(c);
        gameTab.setId(gameTabId);
        LinearLayout.LayoutParams gameLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        gameLayoutParams.weight = 1;

        // One params object is shared by all three labels, and one by all three indicators, so
        // editing either changes all three tabs alike.
        RelativeLayout.LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Each indicator is a 14x3dp bar 6dp above the tab's bottom, centred horizontally.
        LayoutParams tabIndicatorParams = new LayoutParams(dimensHelper.dpToPx(14), dimensHelper.dpToPx(3));
        tabIndicatorParams.bottomMargin = dimensHelper.dpToPx(6);
        tabIndicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabIndicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        recommendLabel = new TextView(c);
        recommendLabel.setText("RECOMMEND");
        recommendLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        recommendLabel.setTextColor(Color.WHITE);
        recommendLabel.setGravity(Gravity.CENTER);
        recommendIndicator = new View(c);
        recommendIndicator.setBackgroundColor(Color.WHITE);
        appLabel = new TextView(c);
        appLabel.setText("APP");
        appLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        appLabel.setTextColor(Color.WHITE);
        appLabel.setGravity(Gravity.CENTER);
        appIndicator = new View(c);
        appIndicator.setBackgroundColor(Color.WHITE);
        gameLabel = new TextView(c);
        gameLabel.setText("GAME");
        gameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        gameLabel.setTextColor(Color.WHITE);
        gameLabel.setGravity(Gravity.CENTER);
        gameIndicator = new View(c);
        gameIndicator.setBackgroundColor(Color.WHITE);
        recommendTab.addView(recommendLabel, tabParams);
        appTab.addView(appLabel, tabParams);
        gameTab.addView(gameLabel, tabParams);
        recommendTab.addView(recommendIndicator, tabIndicatorParams);
        appTab.addView(appIndicator, tabIndicatorParams);
        gameTab.addView(gameIndicator, tabIndicatorParams);
        tabs.addView(recommendTab, recommendLayoutParams);
        tabs.addView(appTab, appLayoutParams);
        tabs.addView(gameTab, gameLayoutParams);
        tabBar.addView(tabs, tabRowParams);

        // the divider is built but never attached to the layout
        View divider = new View(c);
        divider.setId(dividerId);
        RelativeLayout.LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, dimensHelper.dpToPx(7));
        dividerParams.addRule(RelativeLayout.BELOW, tabBarId);
        divider.setBackgroundColor(ThemeStyle.colorLightGray);
        rootLayout.addView(tabBar, tabBarParams);

        // The first tab looks selected from the start, even before the pager exists.
        selectTab(1);
        return rootLayout;
    }

    /**
     * The chosen tab gets an opaque white label and a visible indicator. The other two get labels
     * at alpha 153 (60% of 255) and fully transparent indicators, which keep their space but
     * vanish. Values other than 1 to 3 change nothing.
     */
    void selectTab(int tab) {
        switch (tab) {
            case 1:
                recommendLabel.setTextColor(Color.argb(255, 255, 255, 255));
                recommendIndicator.setBackgroundColor(Color.argb(255, 255, 255, 255));
                appLabel.setTextColor(Color.argb(153, 255, 255, 255));
                appIndicator.setBackgroundColor(Color.argb(0, 255, 255, 255));
                gameLabel.setTextColor(Color.argb(153, 255, 255, 255));
                gameIndicator.setBackgroundColor(Color.argb(0, 255, 255, 255));
                break;
            case 2:
                appLabel.setTextColor(Color.argb(255, 255, 255, 255));
                appIndicator.setBackgroundColor(Color.argb(255, 255, 255, 255));
                recommendLabel.setTextColor(Color.argb(153, 255, 255, 255));
                recommendIndicator.setBackgroundColor(Color.argb(0, 255, 255, 255));
                gameLabel.setTextColor(Color.argb(153, 255, 255, 255));
                gameIndicator.setBackgroundColor(Color.argb(0, 255, 255, 255));
                break;
            case 3:
                gameLabel.setTextColor(Color.argb(255, 255, 255, 255));
                gameIndicator.setBackgroundColor(Color.argb(255, 255, 255, 255));
                recommendLabel.setTextColor(Color.argb(153, 255, 255, 255));
                recommendIndicator.setBackgroundColor(Color.argb(0, 255, 255, 255));
                appLabel.setTextColor(Color.argb(153, 255, 255, 255));
                appIndicator.setBackgroundColor(Color.argb(0, 255, 255, 255));
                break;
        }
    }

    /**
     * Adds the pager below the tab bar and enables tab clicks. Because the click listeners are set
     * only here, onClick cannot run while viewPager is still null.
     */
    private void setupPager(Context c) {
        fragments.add(new RecommendFragment());
        fragments.add(new AppFragment());
        fragments.add(new GameFragment());
        viewPager = new ViewPager(c);
        viewPager.setId(pagerId);
        viewPager.setBackgroundColor(ThemeStyle.colorLightGray);
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pagerParams.addRule(RelativeLayout.BELOW, tabBarId);
        // With three pages, a limit of 3 keeps every fragment alive whichever page is shown.
        viewPager.setOffscreenPageLimit(3);

        StorePagerAdapter mPagerAdapter = new StorePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        StorePageChangeListener pageChangeListener = new StorePageChangeListener(this);
        viewPager.setOnPageChangeListener(pageChangeListener);

        selectTab(1);
        // false jumps to the first page without a scroll animation, matching selectTab(1) above.
        viewPager.setCurrentItem(0, false);
        rootLayout.addView(viewPager, pagerParams);
        recommendTab.setOnClickListener(this);
        appTab.setOnClickListener(this);
        gameTab.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops AdLoader from calling back into a destroyed activity while a
        // load is pending.
        AdLoader.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAdReady(String bundleName) {
        // The listener is removed before building, so a second callback cannot run setupPager
        // again.
        AdLoader.getInstance().unregister(this);
        setupPager(this);
    }

    @Override
    public void onAdDismissed(int resultCode) {
        // The listener is removed without building a pager, so the screen keeps only its header.
        AdLoader.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Each case restyles the tab before switching the page: tab 1 goes to page 0, tab 2 to
        // page 1, tab 3 to page 2.
        switch (view.getId()) {
            case recommendTabId:
                selectTab(1);
                viewPager.setCurrentItem(0, false);
                break;
            case appTabId:
                selectTab(2);
                viewPager.setCurrentItem(1, false);
                break;
            case gameTabId:
                selectTab(3);
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The press is consumed only on the first back event, not on key repeats, and only when
        // AdManager.onKeyBack returns true. Otherwise the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)
                && (AdManager.getInstance(this).onKeyBack())) {
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }
}
