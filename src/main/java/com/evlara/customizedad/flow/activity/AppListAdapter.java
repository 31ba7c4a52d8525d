/*
 * Renders a list of AdInfo as card rows built entirely in code, and swaps placeholder icons for
 * real ones as bitmaps arrive. getView builds a row the first time, keeps its child views in an
 * ItemViewHolder stored as the row's tag, and on reuse rebinds name, size, description, rating and
 * icon for the new position. A missing bitmap starts ImageLoader2 and shows the shared
 * placeholder. The loader's callback, onImageLoaded, stores the bitmap on each ad with that URL
 * and posts to RefreshHandler, whose notifyDataSetChanged makes getView run again and draw the
 * real icon.
 */
package com.evlara.customizedad.flow.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.evlara.customizedad.flow.cache.AdPoolCache;
import com.evlara.customizedad.flow.model.AdInfo;
import com.evlara.customizedad.theme.BuiltinPatches;
import com.evlara.customizedad.theme.ThemeStyle;
import com.evlara.customizedad.util.BitmapUtils;
import com.evlara.customizedad.util.DimensionHelper;

import java.util.List;

public class AppListAdapter extends BaseAdapter implements ImageCallback {
    Context context;
    private DimensionHelper dimensHelper;
    /**
     * RefreshHandler holds this adapter only weakly, so queued refresh messages do not keep the
     * adapter alive.
     */
    private RefreshHandler handler;
    private List<AdInfo> items;
    /**
     * Built once in the constructor and shared by every row without a loaded icon.
     */
    private Bitmap placeholderBitmap;

    /**
     * Ids for a row's child views: buildItemView assigns them and getView finds views by them.
     * appIconId is also the RIGHT_OF anchor for the text column, so an id change must be made at
     * every use. They only need to be distinct within one row.
     */
    private final int appNameHolderId = 1011;
    private final int appIconId = 1010;
    private final int sizeHolderId = 1012;
    private final int layout2Id = 1016;
    private final int descriptionHolderId = 1013;
    private final int installButtonId = 1014;
    private final int ratingbarId = 1015;

    public AppListAdapter(Context c, List<AdInfo> items) {
        dimensHelper = DimensionHelper.getInstance(c);
        context = c;
        this.items = items;
        handler = new RefreshHandler(this);
        Drawable placeholderDrawable = BuiltinPatches.getIconPlaceholder(context);
        // The cast requires BuiltinPatches.getIconPlaceholder to return a BitmapDrawable; any
        // other drawable throws and the adapter cannot be created.
        placeholderBitmap = BitmapUtils.toIconBitmap(((BitmapDrawable) placeholderDrawable).getBitmap());
    }

    /**
     * The row is a full-size cell holding an 84dp card with 12dp side margins. Inside the card sit
     * a 60dp icon centred vertically and a text column to its right. The column holds the name,
     * then a line with the size and a 66x9dp rating image, then a description. A 68x27dp install
     * button is pinned to the card's top right.
     */
    private View buildItemView(Context c) {
        RelativeLayout item = new RelativeLayout(c);
        item.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        RelativeLayout card = new RelativeLayout(c);
        RelativeLayout.LayoutParams cardParams = new LayoutParams(LayoutParams.MATCH_PARENT, dimensHelper.dpToPx(84));
        cardParams.setMargins(dimensHelper.dpToPx(12), 0, dimensHelper.dpToPx(12), 0);
        card.setBackgroundDrawable(BuiltinPatches.getCardPatch(c));
        item.addView(card, cardParams);
        ImageView iconHolder = new ImageView(c);
        iconHolder.setId(appIconId);
        iconHolder.setScaleType(ImageView.ScaleType.FIT_XY);
        iconHolder.setImageBitmap(placeholderBitmap);
        RelativeLayout.LayoutParams iconHolderParams = new LayoutParams(dimensHelper.dpToPx(60), dimensHelper.dpToPx(60));
        iconHolderParams.leftMargin = dimensHelper.dpToPx(12);
        iconHolderParams.rightMargin = dimensHelper.dpToPx(10);
        iconHolderParams.addRule(RelativeLayout.CENTER_VERTICAL);
        card.addView(iconHolder, iconHolderParams);
        LinearLayout layout2 = new LinearLayout(c);
        layout2.setId(layout2Id);
        layout2.setOrientation(LinearLayout.VERTICAL);
        // The column is as wide as the card minus its 12dp right margin, so it runs under the
        // install button; the name's own margin keeps it clear of the button.
        LayoutParams layout2Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout2Params.addRule(RelativeLayout.RIGHT_OF, appIconId);
        layout2Params.addRule(RelativeLayout.CENTER_VERTICAL);
        layout2Params.rightMargin = dimensHelper.dpToPx(12);
        card.addView(layout2, layout2Params);
        TextView nameHolder = new TextView(c);
        nameHolder.setId(appNameHolderId);
        nameHolder.setText("APPNAME");
        nameHolder.setSingleLine();
        nameHolder.setEllipsize(TextUtils.TruncateAt.END);
        nameHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameHolder.setTextColor(Color.parseColor(""));
        LinearLayout.LayoutParams nameHolderParms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The button spans 12dp to 80dp (12 + 68) from the card's right edge. With the column's
        // 12dp margin, the name stops 92dp from that edge, leaving a 12dp gap.
        nameHolderParms.rightMargin = dimensHelper.dpToPx(80);
        nameHolder.setLayoutParams(nameHolderParms);
        layout2.addView(nameHolder);
        LinearLayout descriptionLayout = new LinearLayout(c);
        descriptionLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams descriptionLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descriptionLayoutParams.topMargin = dimensHelper.dpToPx(12);
        descriptionLayoutParams.bottomMargin = dimensHelper.dpToPx(8);
        layout2.addView(descriptionLayout, descriptionLayoutParams);
        TextView sizeHolder = new TextView(c);
        sizeHolder.setText("");
        sizeHolder.setId(sizeHolderId);
        sizeHolder.setTextColor(Color.parseColor(""));
        sizeHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        descriptionLayout.addView(sizeHolder);
        ImageView rating = new ImageView(c);
        rating.setImageDrawable(BuiltinPatches.getRatingBarDrawable(c));
        rating.setId(ratingbarId);
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(dimensHelper.dpToPx(66), dimensHelper.dpToPx(9));
        ratingParams.leftMargin = dimensHelper.dpToPx(8);
        ratingParams.gravity = Gravity.CENTER_VERTICAL;
        descriptionLayout.addView(rating, ratingParams);
        TextView descriptionHolder = new TextView(c);
        descriptionHolder.setSingleLine();
        descriptionHolder.setId(descriptionHolderId);
        descriptionHolder.setEllipsize(TextUtils.TruncateAt.END);
        descriptionHolder.setText("");
        descriptionHolder.setTextColor(Color.parseColor(""));
        descriptionHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        layout2.addView(descriptionHolder);

        Button installButton = new Button(c);
        installButton.setText("INSTALL");
        installButton.setId(installButtonId);
        installButton.setPadding(0, 0, 0, 0);
        installButton.setTextColor(ThemeStyle.getPrimaryColor());
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        installButton.setBackgroundDrawable(ThemeStyle.getThemeDrawable(c));
        LayoutParams installButtonParams = new LayoutParams(dimensHelper.dpToPx(68), dimensHelper.dpToPx(27));
        installButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        installButtonParams.rightMargin = dimensHelper.dpToPx(12);
        installButtonParams.topMargin = dimensHelper.dpToPx(12);
        card.addView(installButton, installButtonParams);
        return item;
    }

    /**
     * flag false sets arg1 to 1, but RefreshHandler.handleMessage reads only message.what, so both
     * forms trigger the same refresh.
     */
    private void postRefresh(boolean flag) {
        Message message = handler.obtainMessage();
        message.what = RefreshHandler.MESSAGE_SET_ICON;
        if (!flag)
            message.arg1 = 1;
        // The refresh goes through the handler rather than a direct notifyDataSetChanged call, so
        // it runs on the handler's looper thread whichever thread calls onImageLoaded.
        message.sendToTarget();
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        int i=0;
        try {
            // The loop does not stop at the first match. Ads that share a URL all get the bitmap,
            // and each match posts its own refresh: three ads with the same URL cause three
            // notifyDataSetChanged calls.
            for (;i<items.size();i++){
                // A null url throws here; the Throwable catch below logs it, and the ads matched
                // so far keep their bitmaps.
                if (url.equals(items.get(i).iconUrl)){
                    items.get(i).iconBitmap = bitmap;
                    postRefresh(true);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view instead of an exception.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Only the null list is guarded; an index outside the list still throws from List.get.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        View itemView = null;
        // A null convertView means no row is available for reuse: build one and find its children
        // once, so later binds only read the tag.
        if (convertView==null){
            holder = new ItemViewHolder(this);
            itemView = buildItemView(context);
            holder.nameView= (TextView)itemView.findViewById(appNameHolderId);
            holder.iconView =(ImageView) itemView.findViewById(appIconId);
            holder.sizeView =(TextView)itemView.findViewById(sizeHolderId);
            holder.descriptionView = (TextView) itemView.findViewById(descriptionHolderId);
            holder.installButton = (Button) itemView.findViewById(installButtonId);
            holder.ratingView = (ImageView) itemView.findViewById(ratingbarId) ;
            itemView.setTag(holder);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
            itemView = convertView;
        }

        try {
            AdInfo item = items.get(position);
            // Without a bitmap the placeholder is set explicitly, which also clears an icon left
            // on a reused row from its previous position.
            if (item.iconBitmap == null) {
                ImageLoader2.load(context, this, new String[]{});
                holder.iconView.setImageBitmap(placeholderBitmap);
            } else
                holder.iconView.setImageBitmap(BitmapUtils.toIconBitmap(item.iconBitmap));
            holder.nameView.setText(item.appName);
            holder.sizeView.setText(item.size);
            holder.descriptionView.setText(item.description);
            holder.ratingView.setImageDrawable(AdPoolCache.getRatingDrawable(context,item.storeRating));
            // the whole row handles the click; the button only shows the label
            itemView.setOnClickListener(new ItemClickListener(this, item));
            holder.installButton.setClickable(false);

        }catch (Exception e){

        }
        // The row is returned even if binding threw, so a reused row can still show the previous
        // position's content.
        return itemView;
    }
}
