/*
 * Builds a scrolling screen of app ads: a ListView whose header is a grid of up to two rows of
 * three ad cards, and whose body lists backup ads through AppListAdapter. onCreateView sets up the
 * dimension helper and the handler before building any views, because the builders convert every
 * size from dp through that helper. The grid reads the group 2 ads from AdPoolCache, shows a
 * placeholder icon on each card and gives each card its own click listener. When an icon arrives,
 * onImageLoaded stores the bitmap on the matching AdInfo and posts a refresh message to
 * GameFragmentHandler.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlara.customizedad.theme.BuiltinPatches;
import com.evlara.customizedad.theme.ThemeStyle;
import com.evlara.customizedad.util.BitmapUtils;
import com.evlara.customizedad.util.DimensionHelper;
import com.evlara.customizedad.flow.cache.AdPoolCache;
import com.evlara.customizedad.flow.model.AdInfo;

import java.util.List;

/**
 * Implements ImageCallback so that finished icon loads come back through onImageLoaded.
 */
public class GameFragment extends Fragment implements ImageCallback
{
  /**
   * Icon views of the six grid cards, assigned in createGameGrid; fourthImage to sixthImage stay
   * null unless at least six ads are present.
   */
  ImageView firstImage,secondImage,thirdImage, fourthImage,fifthImage,sixthImage;
  /**
   * Converts dp to pixels; it is null until onCreateView runs with an attached activity.
   */
  private DimensionHelper screenAdapter;
  /**
   * Receives the refresh messages posted from sendRefreshMessage; created in onCreateView, so no
   * refresh may be posted before that.
   */
  private GameFragmentHandler handler;


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = null;
    // Without an activity there is no context for the helper or the views, so the default Fragment
    // view is returned instead.
    if (getActivity() != null) {
      // Must be assigned before createListView, since both list and grid builders call
      // screenAdapter.dpToPx and would fail on a null helper.
      screenAdapter = DimensionHelper.getInstance(getActivity());

      handler = new GameFragmentHandler(this);

      view = createListView(getActivity());
    } else {
      view = super.onCreateView(inflater, container, savedInstanceState);
    }

    return view;
  }

  private View createListView(Context context)
  {
    ListView listView = new ListView(context);
    listView.setBackgroundColor(ThemeStyle.colorLightGray);
    listView.setDivider(new ColorDrawable(ThemeStyle.colorLightGray));
    // Gaps of 10 dp between rows, drawn in the same light gray as the background so that rows look
    // like separate cards.
    listView.setDividerHeight(screenAdapter.dpToPx(10));
    // The grid is added as a header, so it scrolls with the list instead of staying fixed above
    // it.
    View headerView = createGameGrid(context);
    if (headerView != null) {
      listView.addHeaderView(headerView);
    }
    // The list body is fed from the backup ad group, while the header grid uses the main group 2
    // ads.
    listView.setAdapter(new AppListAdapter(context, AdPoolCache.getGroup2BackupAds()));
    listView.setPadding(0, 0, 0, screenAdapter.dpToPx(10));

    return listView;
  }

  // Posts a refresh message to the handler; arg1 is set to 1 when not successful.
  private void sendRefreshMessage(boolean isFinishedSuccess)
  {
    // Reuses a pooled Message; what == 1 is the refresh code the handler is expected to match.
    Message msg = handler.obtainMessage();
    msg.what = 1;
    if (!isFinishedSuccess) {
      msg.arg1 = 1;
    }
    msg.sendToTarget();
  }

  /**
   * Returns a vertical layout that holds zero, one or two rows depending on how many ads are
   * cached: fewer than 3 gives an empty layout, 3 to 5 give one row with ads 0 to 2, and 6 or more
   * give two rows with ads 0 to 5; any further ads are ignored.
   */
  private View createGameGrid(final Context context)
  {
    LinearLayout rootLayout = new LinearLayout(context);
    rootLayout.setOrientation(LinearLayout.VERTICAL);
    rootLayout.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
            ListView.LayoutParams.MATCH_PARENT));
    // Any exception while building leaves the rows already added in place; a row is attached only
    // after all three of its cards are built, so a failure inside a row drops that whole row.
    try {
      final List<AdInfo> ads = AdPoolCache.getGroup2Ads();
      if ((ads != null) && (ads.size() >= 3) ) {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Rows are inset 12 dp at the sides and spaced 10 dp from the row above, with no bottom
        // margin.
        rowParams.setMargins(screenAdapter.dpToPx(12), screenAdapter.dpToPx(10), screenAdapter.dpToPx(12), 0);

        // Width 0 with weight 1 makes the three cards in a row split its width equally. The same
        // params object is handed to every card, so changing it later would change all of them.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.weight = 1.0F;
        itemParams.gravity = Gravity.CENTER;
        itemParams.leftMargin = screenAdapter.dpToPx(10);
        itemParams.rightMargin = screenAdapter.dpToPx(10);

        // Icons are a fixed 60 by 60 dp square, and FIT_XY stretches any bitmap to fill it.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(screenAdapter.dpToPx(60),
                screenAdapter.dpToPx(60));
        iconParams.bottomMargin = screenAdapter.dpToPx(5);
        iconParams.topMargin = screenAdapter.dpToPx(12);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The install button is a fixed 68 by 27 dp; with padding set to 0 its 13 sp label keeps
        // the full height.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(screenAdapter.dpToPx(68),
                screenAdapter.dpToPx(27));
        btnParams.topMargin = screenAdapter.dpToPx(5);
        btnParams.bottomMargin = screenAdapter.dpToPx(12);
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;


        /********************** First row, first item *******************/
        LinearLayout firstLayout = new LinearLayout(context);
        firstLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The card background is drawn on the whole row, so the three items share one card.
        firstLayout.setBackgroundDrawable(BuiltinPatches.getCardPatch(context));

        LinearLayout firstItem = new LinearLayout(context);
        firstItem.setOrientation(LinearLayout.VERTICAL);
        firstLayout.addView(firstItem, itemParams);

        firstImage = new ImageView(context);
        firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The placeholder drawable is cast to BitmapDrawable; any other drawable type throws here,
        // and the catch block then ends the build.
        firstImage.setImageBitmap(BitmapUtils.toIconBitmap(((BitmapDrawable) BuiltinPatches.getIconPlaceholder(context)).getBitmap()));
        firstItem.addView(firstImage, iconParams);
        ImageLoader2.load(context, this, new String[]{});

        TextView textView3 = new TextView(context);
        textView3.setGravity(Gravity.CENTER_HORIZONTAL);
        // Ad index 0 fills the first card; the cards take indexes 0 to 5 in reading order.
        textView3.setText(ads.get(0).appName);
        // Fixing the title at exactly two lines keeps every card the same height whether a name is
        // short or long.
        textView3.setMaxLines(2);
        textView3.setMinLines(2);
        textView3.setEllipsize(TextUtils.TruncateAt.END);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        textView3.setTextColor(Color.parseColor(""));
        firstItem.addView(textView3);

        Button btn = new Button(context);
        btn.setText("INSTALL");
        btn.setPadding(0, 0, 0, 0);
        btn.setTextColor(ThemeStyle.getPrimaryColor());
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        btn.setBackgroundDrawable(ThemeStyle.getThemeDrawable(context));
        firstItem.addView(btn, btnParams);


        /******************** First row, second item *******************/
        LinearLayout secondItem = new LinearLayout(context);
        secondItem.setOrientation(LinearLayout.VERTICAL);
        firstLayout.addView(secondItem, itemParams);

        secondImage = new ImageView(context);
        secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
        secondImage.setImageBitmap(BitmapUtils.toIconBitmap(((BitmapDrawable) BuiltinPatches.getIconPlaceholder(context)).getBitmap()));
        secondItem.addView(secondImage, iconParams);
        ImageLoader2.load(context, this, new String[]{});

        TextView textView32 = new TextView(context);
        textView32.setGravity(Gravity.CENTER_HORIZONTAL);
        textView32.setText(ads.get(1).appName);
        textView32.setMaxLines(2);
        textView32.setMinLines(2);
        textView32.setEllipsize(TextUtils.TruncateAt.END);
        textView32.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        textView32.setTextColor(Color.parseColor(""));
        secondItem.addView(textView32);

        Button btn2 = new Button(context);
        btn2.setText("INSTALL");
        btn2.setPadding(0, 0, 0, 0);
        btn2.setTextColor(ThemeStyle.getPrimaryColor());
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        btn2.setBackgroundDrawable(ThemeStyle.getThemeDrawable(context));
        secondItem.addView(btn2, btnParams);

        /******************** First row, third item *******************/
        LinearLayout thirdItem = new LinearLayout(context);
        thirdItem.setOrientation(LinearLayout.VERTICAL);
        firstLayout.addView(thirdItem, itemParams);

        thirdImage = new ImageView(context);
        thirdImage.setScaleType(ImageView.ScaleType.FIT_XY);
        thirdImage.setImageBitmap(BitmapUtils.toIconBitmap(((BitmapDrawable) BuiltinPatches.getIconPlaceholder(context)).getBitmap()));
        thirdItem.addView(thirdImage, iconParams);
        ImageLoader2.load(context, this, new String[]{});

        TextView textView33 = new TextView(context);
        textView33.setGravity(Gravity.CENTER_HORIZONTAL);
        textView33.setText(ads.get(2).appName);
        textView33.setMaxLines(2);
        textView33.setMinLines(2);
        textView33.setEllipsize(TextUtils.TruncateAt.END);
        textView33.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        textView33.setTextColor(Color.parseColor(""));
        thirdItem.addView(textView33);

        Button btn3 = new Button(context);
        btn3.setText("INSTALL");
        btn3.setPadding(0, 0, 0, 0);
        btn3.setTextColor(ThemeStyle.getPrimaryColor());
        btn3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        btn3.setBackgroundDrawable(ThemeStyle.getThemeDrawable(context));
        thirdItem.addView(btn3, btnParams);


        // The first row is attached only once its three cards are complete.
        rootLayout.addView(firstLayout, rowParams);

        // Each listener gets the fragment, the context and the whole ad list; the class chosen per
        // card decides which ad it handles.
        firstItem.setOnClickListener(new GameAdClick0(this , context , ads));
        secondItem.setOnClickListener(new GameAdClick1(this , context , ads));
        thirdItem.setOnClickListener(new GameAdClick2(this , context , ads));
        // Buttons are made non-clickable so their touches are not consumed and reach the card's
        // listener, making the button and the card act as one target.
        btn.setClickable(false);
        btn2.setClickable(false);
        btn3.setClickable(false);

        //check if we can add second row
        if (ads.size() >= 6) {
          /********************* Second row, first item *******************/
          LinearLayout secondLayout = new LinearLayout(context);
          secondLayout.setOrientation(LinearLayout.HORIZONTAL);

          // The second row repeats the first row's layout, built only once at least six ads are
          // present.
          secondLayout.setBackgroundDrawable(BuiltinPatches.getCardPatch(context));

          LinearLayout secondRowFirstItem = new LinearLayout(context);
          secondRowFirstItem.setOrientation(LinearLayout.VERTICAL);
          secondLayout.addView(secondRowFirstItem, itemParams);

          fourthImage = new ImageView(context);
          fourthImage.setScaleType(ImageView.ScaleType.FIT_XY);
          fourthImage.setImageBitmap(BitmapUtils.toIconBitmap(((BitmapDrawable) BuiltinPatches.getIconPlaceholder(context)).getBitmap()));
          secondRowFirstItem.addView(fourthImage, iconParams);
          ImageLoader2.load(context, this, new String[]{});

          TextView textView34 = new TextView(context);
          textView34.setGravity(Gravity.CENTER_HORIZONTAL);
          textView34.setText(ads.get(3).appName);
          textView34.setMaxLines(2);
          textView34.setMinLines(2);
          textView34.setEllipsize(TextUtils.TruncateAt.END);
          textView34.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
          textView34.setTextColor(Color.parseColor(""));
          secondRowFirstItem.addView(textView34);


          Button btn4 = new Button(context);
          btn4.setText("INSTALL");
          btn4.setPadding(0, 0, 0, 0);
          btn4.setTextColor(ThemeStyle.getPrimaryColor());
          btn4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
          btn4.setBackgroundDrawable(ThemeStyle.getThemeDrawable(context));
          secondRowFirstItem.addView(btn4, btnParams);
          /****************** Second row, second item *****************/
          LinearLayout secondRowSecItem = new LinearLayout(context);
          secondRowSecItem.setOrientation(LinearLayout.VERTICAL);
          secondLayout.addView(secondRowSecItem, itemParams);

          fifthImage = new ImageView(context);
          fifthImage.setScaleType(ImageView.ScaleType.FIT_XY);
          fifthImage.setImageBitmap(BitmapUtils.toIconBitmap(((BitmapDrawable) BuiltinPatches.getIconPlaceholder(context)).getBitmap()));
          secondRowSecItem.addView(fifthImage, iconParams);
          ImageLoader2.load(context, this, new String[]{});

          TextView textView35 = new TextView(context);
          textView35.setGravity(Gravity.CENTER_HORIZONTAL);
          textView35.setText(ads.get(4).appName);
          textView35.setMaxLines(2);
          textView35.setMinLines(2);
          textView35.setEllipsize(TextUtils.TruncateAt.END);
          textView35.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
          textView35.setTextColor(Color.parseColor(""));
          secondRowSecItem.addView(textView35);


          Button btn5 = new Button(context);
          btn5.setText("INSTALL");
          btn5.setPadding(0, 0, 0, 0);
          btn5.setTextColor(ThemeStyle.getPrimaryColor());
          btn5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
          btn5.setBackgroundDrawable(ThemeStyle.getThemeDrawable(context));
          secondRowSecItem.addView(btn5, btnParams);



          /*********************** Second row, third item *******************/
          LinearLayout secondRowThirdItem = new LinearLayout(context);
          secondRowThirdItem.setOrientation(LinearLayout.VERTICAL);
          secondLayout.addView(secondRowThirdItem, itemParams);

          sixthImage = new ImageView(context);
          sixthImage.setScaleType(ImageView.ScaleType.FIT_XY);
          sixthImage.setImageBitmap(BitmapUtils.toIconBitmap(((BitmapDrawable) BuiltinPatches.getIconPlaceholder(context)).getBitmap()));
          secondRowThirdItem.addView(sixthImage, iconParams);
          ImageLoader2.load(context, this, new String[]{});

          TextView textView36 = new TextView(context);
          textView36.setGravity(Gravity.CENTER_HORIZONTAL);
          textView36.setText(ads.get(5).appName);
          textView36.setMaxLines(2);
          textView36.setMinLines(2);
          textView36.setEllipsize(TextUtils.TruncateAt.END);
          textView36.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
          textView36.setTextColor(Color.parseColor(""));
          secondRowThirdItem.addView(textView36);


          Button btn6 = new Button(context);
          btn6.setText("INSTALL");
          btn6.setPadding(0, 0, 0, 0);
          btn6.setTextColor(ThemeStyle.getPrimaryColor());
          btn6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
          btn6.setBackgroundDrawable(ThemeStyle.getThemeDrawable(context));
          secondRowThirdItem.addView(btn6, btnParams);


          // Attached after its three cards, following the same rule as the first row.
          rootLayout.addView(secondLayout, rowParams);

          // Cards four to six get the listener classes numbered 3 to 5, matching ad indexes 3 to
          // 5.
          secondRowFirstItem.setOnClickListener(new GameAdClick3(this , context , ads));
          secondRowSecItem.setOnClickListener(new GameAdClick4(this , context , ads));
          secondRowThirdItem.setOnClickListener(new GameAdClick5(this , context , ads));

          // As in the first row, the buttons pass their taps on to the card.
          btn4.setClickable(false);
          btn5.setClickable(false);
          btn6.setClickable(false);
        }

      }
    }
    catch (Exception e)
    {
      // The error is only printed; the caller still receives rootLayout, possibly empty.
      e.printStackTrace();
    }

    return rootLayout;

  }


  @Override
  public void onImageLoaded(String imageUrl, Bitmap bitmap) {
    try {
      // The cached list is read again here rather than kept from the build, so the bitmap goes to
      // the list AdPoolCache holds now.
      List<AdInfo> ads = AdPoolCache.getGroup2Ads();
      // Every ad is checked, so when several ads share one icon URL each one gets the bitmap and
      // one refresh message is posted per match; a URL that matches no ad changes nothing and
      // posts nothing.
      for (int i = 0; i < ads.size(); i++) {
        if (imageUrl.equals(ads.get(i).iconUrl)) {
          ads.get(i).iconBitmap = bitmap;
          // Only the model is updated here; putting the new bitmap on screen is left to whatever
          // GameFragmentHandler does with the refresh.
          sendRefreshMessage(true);
        }
      }
    } catch (Throwable t) {
      // Catching Throwable means a null list, a null URL or any other failure in this callback is
      // printed and does not reach the loader.
      t.printStackTrace();
    }
  }
}
