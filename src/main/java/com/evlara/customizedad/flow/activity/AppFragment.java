/*
 * Builds an ad screen in code: a ListView whose header shows featured apps from the first ad group
 * as cards in rows of three, and whose body lists the second ad group through an adapter. Each
 * header card starts with a placeholder icon and has its whole cell as the click target. When an
 * icon download reports back through the image callback, the bitmap is stored on every first-group
 * ad with that icon URL, and a message is posted to the fragment's handler. The handler and the
 * header both work from the shared lists in AdPoolCache.
 */
package com.evlara.customizedad.flow.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlara.customizedad.flow.model.AdInfo;
import com.evlara.customizedad.flow.cache.AdPoolCache;
import com.evlara.customizedad.theme.BuiltinPatches;
import com.evlara.customizedad.theme.ThemeStyle;
import com.evlara.customizedad.util.BitmapUtils;
import com.evlara.customizedad.util.DimensionHelper;

import java.util.List;

/**
 * Acts as its own ImageCallback, so icon downloads started while building the header report back
 * to onImageLoaded.
 */
public class AppFragment extends Fragment implements ImageCallback {

    /**
     * Converts dp to pixels for every size and margin; it is set only when the fragment is
     * attached, before any layout is built.
     */
    private DimensionHelper dimens;
    /**
     * Handler that receives icon-update messages; it must exist before any icon load starts,
     * because onImageLoaded posts to it.
     */
    private AppImageHandler loader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When there is no host activity, dimens and loader stay unset and the default view from
        // super is returned instead.
        View view = null;
        if (getActivity() != null) {
            dimens = DimensionHelper.getInstance(getActivity());
            // Created before the view so that callbacks fired during header building already have
            // a handler to post to.
            loader = new AppImageHandler(this);
            view = createListView(getActivity());
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }

        return view;
    }

    private View createListView(Context ctx) {
        ListView list = new ListView(ctx);
        list.setBackgroundColor(ThemeStyle.colorLightGray);
        list.setDivider(new ColorDrawable(ThemeStyle.colorLightGray));
        // The divider is drawn in the background colour, so it acts as a 10dp gap between rows
        // rather than as a visible line.
        list.setDividerHeight(dimens.dpToPx(10));
        View head = createHeaderView(ctx);

        // createHeaderView returns a layout on every path, so a header is always added, even when
        // it is empty.
        if (head != null) {
            list.addHeaderView(head);
        }

        // The body rows come from the second ad group; the header uses the first group.
        AppListAdapter adapter = new AppListAdapter(ctx, AdPoolCache.getGroup2Ads());
        list.setAdapter(adapter);
        list.setPadding(0, 0, 0, dimens.dpToPx(10));
        return list;
    }

    /**
     * Posts an icon-update message; arg1 stays 0 for the header and is set to 1 otherwise, so the
     * handler can tell the two apart.
     */
    private void sendUpdateMessage(boolean isTop) {
        Message message = loader.obtainMessage();
        message.what = AppImageHandler.MESSAGE_SET_ICON;

        if (!isTop) {
            message.arg1 = 1;
        }

        message.sendToTarget();
    }

    /**
     * Builds rows of three cards from the first ad group: fewer than 3 ads gives an empty header,
     * 3 to 5 give one row, and 6 or more give two. For example, with 5 ads only ads 0 to 2 are
     * shown, and anything past index 5 is never shown.
     */
    private View createHeaderView(Context ctx) {
        LinearLayout headLayout = new LinearLayout(ctx);
        headLayout.setOrientation(LinearLayout.VERTICAL);
        // AbsListView.LayoutParams are used because the header becomes a child of the ListView.
        headLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

        // Any exception during building leaves whatever rows were already added and falls through
        // to return the partly built header.
        try {
            List<AdInfo> topApp = AdPoolCache.getGroup1Ads();

            if (topApp == null || topApp.size() < 3) {
                return headLayout;
            }

            // Each row is inset 12dp at the sides and 10dp from the row above.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(dimens.dpToPx(12), dimens.dpToPx(10), dimens.dpToPx(12), 0);
            // A width of 0 with weight 1 splits the row's width equally among the three cells.
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            cellParams.weight = 1.0f;
            cellParams.gravity = Gravity.CENTER;
            cellParams.leftMargin = dimens.dpToPx(10);
            cellParams.rightMargin = dimens.dpToPx(10);
            // 应用图标参数
            LinearLayout.LayoutParams mImgParams = new LinearLayout.LayoutParams(dimens.dpToPx(60), dimens.dpToPx(60));
            mImgParams.bottomMargin = dimens.dpToPx(5);
            mImgParams.topMargin = dimens.dpToPx(12);
            mImgParams.gravity = Gravity.CENTER_HORIZONTAL;
            // 安装按钮参数
            LinearLayout.LayoutParams mButParams = new LinearLayout.LayoutParams(dimens.dpToPx(68), dimens.dpToPx(27));
            mButParams.topMargin = dimens.dpToPx(5);
            mButParams.bottomMargin = dimens.dpToPx(12);
            mButParams.gravity = Gravity.CENTER_HORIZONTAL;

            LinearLayout apps = new LinearLayout(ctx);
            apps.setOrientation(LinearLayout.HORIZONTAL);
            apps.setBackgroundDrawable(BuiltinPatches.getCardPatch(ctx));

            LinearLayout appItem_0 = new LinearLayout(ctx);
            appItem_0.setOrientation(LinearLayout.VERTICAL);
            apps.addView(appItem_0, cellParams);

            // Icons are kept in fields rather than locals so they can still be reached after this
            // method returns.
            icon1 = new ImageView(ctx);
            icon1.setScaleType(ImageView.ScaleType.FIT_XY);
            // Shows the built-in placeholder, converted to icon form, until a real icon arrives.
            icon1.setImageBitmap(BitmapUtils.toIconBitmap(((BitmapDrawable) BuiltinPatches.getIconPlaceholder(ctx)).getBitmap()));
            appItem_0.addView(icon1, mImgParams);
            ImageLoader2.load(ctx, this, new String[]{});

            TextView appName_0 = new TextView(ctx);
            appName_0.setGravity(Gravity.CENTER_HORIZONTAL);
            // The first card of row one shows ad 0; cells map to indices 0, 1, 2 and then 3, 4, 5.
            appName_0.setText(topApp.get(0).appName);
            // Setting both minimum and maximum to two lines keeps every card the same height
            // whether a name is short or long.
            appName_0.setMaxLines(2);
            appName_0.setMinLines(2);
            appName_0.setEllipsize(TextUtils.TruncateAt.END);
            appName_0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            appName_0.setTextColor(Color.parseColor(""));
            appItem_0.addView(appName_0);

            Button but_0 = new Button(ctx);
            but_0.setText("INSTALL");
            but_0.setPadding(0, 0, 0, 0);
            but_0.setTextColor(ThemeStyle.getPrimaryColor());
            but_0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            but_0.setBackgroundDrawable(ThemeStyle.getThemeDrawable(ctx));
            appItem_0.addView(but_0, mButParams);

            // 中间应用
            LinearLayout appItem_1 = new LinearLayout(ctx);
            appItem_1.setOrientation(LinearLayout.VERTICAL);
            apps.addView(appItem_1, cellParams);

            icon2 = new ImageView(ctx);
            icon2.setScaleType(ImageView.ScaleType.FIT_XY);
            icon2.setImageBitmap(BitmapUtils.toIconBitmap(((BitmapDrawable) BuiltinPatches.getIconPlaceholder(ctx)).getBitmap()));
            appItem_1.addView(icon2, mImgParams);
            ImageLoader2.load(ctx, this, new String[]{});

            TextView appName_1 = new TextView(ctx);
            appName_1.setGravity(Gravity.CENTER_HORIZONTAL);
            appName_1.setText(topApp.get(1).appName);
            appName_1.setMaxLines(2);
            appName_1.setMinLines(2);
            appName_1.setEllipsize(TextUtils.TruncateAt.END);
            appName_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            appName_1.setTextColor(Color.parseColor(""));
            appItem_1.addView(appName_1);

            Button but_1 = new Button(ctx);
            but_1.setText("INSTALL");
            but_1.setPadding(0, 0, 0, 0);
            but_1.setTextColor(ThemeStyle.getPrimaryColor());
            but_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            but_1.setBackgroundDrawable(ThemeStyle.getThemeDrawable(ctx));
            appItem_1.addView(but_1, mButParams);

            // 最后一个应用
            LinearLayout appItem_2 = new LinearLayout(ctx);
            appItem_2.setOrientation(LinearLayout.VERTICAL);
            apps.addView(appItem_2, cellParams);

            icon3 = new ImageView(ctx);
            icon3.setScaleType(ImageView.ScaleType.FIT_XY);
            icon3.setImageBitmap(BitmapUtils.toIconBitmap(((BitmapDrawable) BuiltinPatches.getIconPlaceholder(ctx)).getBitmap()));
            appItem_2.addView(icon3, mImgParams);
            ImageLoader2.load(ctx, this, new String[]{});

            TextView appName_2 = new TextView(ctx);
            appName_2.setGravity(Gravity.CENTER_HORIZONTAL);
            appName_2.setText(topApp.get(2).appName);
            appName_2.setMaxLines(2);
            appName_2.setMinLines(2);
            appName_2.setEllipsize(TextUtils.TruncateAt.END);
            appName_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            appName_2.setTextColor(Color.parseColor(""));
            appItem_2.addView(appName_2);

            Button but_2 = new Button(ctx);
            but_2.setText("INSTALL");
            but_2.setPadding(0, 0, 0, 0);
            but_2.setTextColor(ThemeStyle.getPrimaryColor());
            but_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            but_2.setBackgroundDrawable(ThemeStyle.getThemeDrawable(ctx));
            appItem_2.addView(but_2, mButParams);

            headLayout.addView(apps, rowParams);

            // Each cell gets its own listener holding the whole list, which gives the listener
            // access to the ad for that slot.
            appItem_0.setOnClickListener(new AppClickListener0(this, ctx, topApp));
            appItem_1.setOnClickListener(new AppClickListener1(this, ctx, topApp));
            appItem_2.setOnClickListener(new AppClickListener2(this, ctx, topApp));

            // Making the buttons non-clickable stops them from taking the touch, so a tap on
            // INSTALL reaches the cell's listener.
            but_0.setClickable(false);
            but_1.setClickable(false);
            but_2.setClickable(false);

            // The second row is built only when at least six ads exist; otherwise the one-row
            // header is returned.
            if (topApp.size() < 6) {
                return headLayout;
            }

            // The second row repeats the first row's layout, using ads 3 to 5.
            LinearLayout app2 = new LinearLayout(ctx);
            app2.setOrientation(LinearLayout.HORIZONTAL);
            app2.setBackgroundDrawable(BuiltinPatches.getCardPatch(ctx));

            LinearLayout appItem2_0 = new LinearLayout(ctx);
            appItem2_0.setOrientation(LinearLayout.VERTICAL);
            app2.addView(appItem2_0, cellParams);

            icon4 = new ImageView(ctx);
            icon4.setScaleType(ImageView.ScaleType.FIT_XY);
            icon4.setImageBitmap(BitmapUtils.toIconBitmap(((BitmapDrawable) BuiltinPatches.getIconPlaceholder(ctx)).getBitmap()));
            appItem2_0.addView(icon4, mImgParams);
            ImageLoader2.load(ctx, this, new String[]{});

            TextView appName2_0 = new TextView(ctx);
            appName2_0.setGravity(Gravity.CENTER_HORIZONTAL);
            // Ad index 3; it is in range because the size check above passed.
            appName2_0.setText(topApp.get(3).appName);
            appName2_0.setMaxLines(2);
            appName2_0.setMinLines(2);
            appName2_0.setEllipsize(TextUtils.TruncateAt.END);
            appName2_0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            appName2_0.setTextColor(Color.parseColor(""));
            appItem2_0.addView(appName2_0);

            Button but2_0 = new Button(ctx);
            but2_0.setText("INSTALL");
            but2_0.setPadding(0, 0, 0, 0);
            but2_0.setTextColor(ThemeStyle.getPrimaryColor());
            but2_0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            but2_0.setBackgroundDrawable(ThemeStyle.getThemeDrawable(ctx));
            appItem2_0.addView(but2_0, mButParams);

            // 中间应用
            LinearLayout appItem2_1 = new LinearLayout(ctx);
            appItem2_1.setOrientation(LinearLayout.VERTICAL);
            app2.addView(appItem2_1, cellParams);

            icon5 = new ImageView(ctx);
            icon5.setScaleType(ImageView.ScaleType.FIT_XY);
            icon5.setImageBitmap(BitmapUtils.toIconBitmap(((BitmapDrawable) BuiltinPatches.getIconPlaceholder(ctx)).getBitmap()));
            appItem2_1.addView(icon5, mImgParams);
            ImageLoader2.load(ctx, this, new String[]{});

            TextView appName2_1 = new TextView(ctx);
            appName2_1.setGravity(Gravity.CENTER_HORIZONTAL);
            appName2_1.setText(topApp.get(4).appName);
            appName2_1.setMaxLines(2);
            appName2_1.setMinLines(2);
            appName2_1.setEllipsize(TextUtils.TruncateAt.END);
            appName2_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            appName2_1.setTextColor(Color.parseColor(""));
            appItem2_1.addView(appName2_1);

            Button but2_1 = new Button(ctx);
            but2_1.setText("INSTALL");
            but2_1.setPadding(0, 0, 0, 0);
            but2_1.setTextColor(ThemeStyle.getPrimaryColor());
            but2_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            but2_1.setBackgroundDrawable(ThemeStyle.getThemeDrawable(ctx));
            appItem2_1.addView(but2_1, mButParams);

            // 最后一个应用
            LinearLayout appItem2_2 = new LinearLayout(ctx);
            appItem2_2.setOrientation(LinearLayout.VERTICAL);
            app2.addView(appItem2_2, cellParams);

            icon6 = new ImageView(ctx);
            icon6.setScaleType(ImageView.ScaleType.FIT_XY);
            icon6.setImageBitmap(BitmapUtils.toIconBitmap(((BitmapDrawable) BuiltinPatches.getIconPlaceholder(ctx)).getBitmap()));
            appItem2_2.addView(icon6, mImgParams);
            ImageLoader2.load(ctx, this, new String[]{});

            TextView appName2_2 = new TextView(ctx);
            appName2_2.setGravity(Gravity.CENTER_HORIZONTAL);
            appName2_2.setText(topApp.get(5).appName);
            appName2_2.setMaxLines(2);
            appName2_2.setMinLines(2);
            appName2_2.setEllipsize(TextUtils.TruncateAt.END);
            appName2_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            appName2_2.setTextColor(Color.parseColor(""));
            appItem2_2.addView(appName2_2);

            Button but2_2 = new Button(ctx);
            but2_2.setText("INSTALL");
            but2_2.setPadding(0, 0, 0, 0);
            but2_2.setTextColor(ThemeStyle.getPrimaryColor());
            but2_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            but2_2.setBackgroundDrawable(ThemeStyle.getThemeDrawable(ctx));
            appItem2_2.addView(but2_2, mButParams);

            headLayout.addView(app2, rowParams);

            // These listeners cover slots 3 to 5, matching the indices shown in this row.
            appItem2_0.setOnClickListener(new AppClickListener3(this, ctx, topApp));
            appItem2_1.setOnClickListener(new AppClickListener4(this, ctx, topApp));
            appItem2_2.setOnClickListener(new AppClickListener5(this, ctx, topApp));

            but2_0.setClickable(false);
            but2_1.setClickable(false);
            but2_2.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return headLayout;
    }

    /**
     * One reference per header card in slot order; the fourth to sixth stay null when the header
     * has a single row.
     */
    ImageView icon1, icon2, icon3, icon4, icon5, icon6;

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        try {
            // Reads the cache again instead of reusing the list captured by the header, so it
            // depends on the cache still holding matching ads.
            List<AdInfo> ads = AdPoolCache.getGroup1Ads();

            for (int i = 0; i < ads.size(); i++) {
                if (url.equals(ads.get(i).iconUrl)) {
                    ads.get(i).iconBitmap = bitmap;
                    // Passing true leaves arg1 at 0, which marks the update as belonging to the
                    // header icons.
                    sendUpdateMessage(true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
