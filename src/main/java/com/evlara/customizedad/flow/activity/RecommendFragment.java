package com.evlara.customizedad.flow.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlara.customizedad.flow.cache.AdPoolCache;
import com.evlara.customizedad.flow.model.AdInfo;
import com.evlara.customizedad.theme.BuiltinPatches;
import com.evlara.customizedad.theme.ThemeStyle;
import com.evlara.customizedad.util.BitmapUtils;
import com.evlara.customizedad.util.DimensionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommend page: the first-click ad's banner and icon, then up to six primary ads in rows of three.
 * Loaded images reach the views through RecommendFragmentHandler.
 */
public class RecommendFragment extends Fragment implements ImageCallback {
    Bitmap bannerBitmap;
    ImageView bannerView, iconView;
    ImageView column1Image, column2Image, column3Image, column4Image, column5Image, column6Image;
    private DimensionHelper dimens;
    private RecommendFragmentHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an activity there is no context for the views, so the default view is returned.
        if (getActivity() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        Context ctx = getActivity();
        dimens = DimensionHelper.getInstance(ctx);
        // A new handler for each view creation; onImageLoaded sends through it.
        handler = new RecommendFragmentHandler(this);
        // Collected in screen order: banner, first-click icon, then the columns.
        List<String> urls = new ArrayList<String>();

        ScrollView scroll = new ScrollView(ctx);
        scroll.setBackgroundColor(ThemeStyle.colorLightGray);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, 0, 0, dimens.dpToPx(10));
        scroll.addView(root);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(dimens.dpToPx(12), dimens.dpToPx(10), dimens.dpToPx(12), 0);

        // The whole first-click block is left out when slot 2 holds no ad.
        AdInfo firstClickAd = AdPoolCache.getFirstClickAd();
        if (firstClickAd != null) {
            // Banner and row share one listener, so both open the same ad.
            RecommendAdClick click = new RecommendAdClick(this, ctx, firstClickAd);
            bannerView = newIcon(ctx);
            bannerView.setOnClickListener(click);
            root.addView(bannerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dimens.dpToPx(150)));

            LinearLayout row = new LinearLayout(ctx);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundDrawable(BuiltinPatches.getCardPatch(ctx));
            row.setPadding(dimens.dpToPx(12), dimens.dpToPx(12), dimens.dpToPx(12), dimens.dpToPx(12));
            iconView = newIcon(ctx);
            row.addView(iconView, new LinearLayout.LayoutParams(dimens.dpToPx(60), dimens.dpToPx(60)));
            TextView name = newName(ctx, firstClickAd.appName);
            name.setPadding(dimens.dpToPx(10), 0, dimens.dpToPx(10), 0);
            // Zero width with weight 1 lets the name fill the space between icon and button.
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            row.addView(newButton(ctx), new LinearLayout.LayoutParams(dimens.dpToPx(68), dimens.dpToPx(27)));
            row.setOnClickListener(click);
            root.addView(row, rowParams);
            // onImageLoaded matches on these same fields: storePic fills the banner and iconUrl
            // the icon.
            urls.add(firstClickAd.storePic);
            urls.add(firstClickAd.iconUrl);
        }

        List<AdInfo> primaryAds = AdPoolCache.getPrimaryAds();
        // Listener i serves column i. All six are built even when fewer columns show.
        View.OnClickListener[] clicks = {new RecommendAdClick0(this, ctx, primaryAds), new RecommendAdClick1(this, ctx, primaryAds),
                new RecommendAdClick2(this, ctx, primaryAds), new RecommendAdClick3(this, ctx, primaryAds),
                new RecommendAdClick4(this, ctx, primaryAds), new RecommendAdClick5(this, ctx, primaryAds)};
        ImageView[] columns = new ImageView[6];
        // Columns come only in full rows of three: 0-2 ads show none, 3-5 show three, 6 or more
        // show six. For example, 5 ads show the first three.
        int count = primaryAds.size() >= 6 ? 6 : primaryAds.size() >= 3 ? 3 : 0;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new card row starts every third cell. Since i starts at 0, row is set before its
            // first use.
            if (i % 3 == 0) {
                row = new LinearLayout(ctx);
                row.setBackgroundDrawable(BuiltinPatches.getCardPatch(ctx));
                root.addView(row, rowParams);
            }
            LinearLayout cell = new LinearLayout(ctx);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, dimens.dpToPx(12), 0, dimens.dpToPx(12));
            columns[i] = newIcon(ctx);
            cell.addView(columns[i], new LinearLayout.LayoutParams(dimens.dpToPx(60), dimens.dpToPx(60)));
            TextView name = newName(ctx, primaryAds.get(i).appName);
            name.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(name);
            cell.addView(newButton(ctx), new LinearLayout.LayoutParams(dimens.dpToPx(68), dimens.dpToPx(27)));
            cell.setOnClickListener(clicks[i]);
            // Equal weights give three equal columns.
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            urls.add(primaryAds.get(i).iconUrl);
        }
        // Fields for columns that are not shown stay null.
        column1Image = columns[0];
        column2Image = columns[1];
        column3Image = columns[2];
        column4Image = columns[3];
        column5Image = columns[4];
        column6Image = columns[5];

        // Runs backwards so removals do not shift entries not yet checked. Null or empty urls are
        // never loaded.
        for (int i = urls.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(urls.get(i))) {
                urls.remove(i);
            }
        }
        // Loading starts before the view is returned, and callbacks may arrive in any order.
        ImageLoader2.load(ctx, this, urls.toArray(new String[urls.size()]));
        return scroll;
    }

    private ImageView newIcon(Context ctx) {
        ImageView image = new ImageView(ctx);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The placeholder must be a BitmapDrawable or the cast throws.
        image.setImageBitmap(BitmapUtils.toIconBitmap(((BitmapDrawable) BuiltinPatches.getIconPlaceholder(ctx)).getBitmap()));
        return image;
    }

    private TextView newName(Context ctx, String text) {
        TextView name = new TextView(ctx);
        name.setText(text);
        name.setMaxLines(2);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        name.setTextColor(Color.DKGRAY);
        return name;
    }

    // 安装按钮只显示文字，点击由整项处理
    private Button newButton(Context ctx) {
        Button button = new Button(ctx);
        button.setText("INSTALL");
        button.setPadding(0, 0, 0, 0);
        button.setTextColor(ThemeStyle.getPrimaryColor());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setBackgroundDrawable(ThemeStyle.getThemeDrawable(ctx));
        button.setClickable(false);
        return button;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        AdInfo firstClickAd = AdPoolCache.getFirstClickAd();
        // One url may fill several targets, so every check runs. url must not be null.
        if (firstClickAd != null && url.equals(firstClickAd.storePic)) {
            bannerBitmap = bitmap;
        }
        if (firstClickAd != null && url.equals(firstClickAd.iconUrl)) {
            firstClickAd.iconBitmap = bitmap;
        }
        // Every primary ad with this icon url gets the bitmap, including ads not shown.
        for (AdInfo ad : AdPoolCache.getPrimaryAds()) {
            if (url.equals(ad.iconUrl)) {
                ad.iconBitmap = bitmap;
            }
        }
        // Views are updated on the handler's thread, not on this loader thread.
        handler.sendEmptyMessage(1);
    }
}
