/*
 * Binds each row of a download cursor to a DownloadItem view for finished downloads: it hides the
 * control, share, progress and speed widgets, then fills in the title, the formatted total size,
 * the checkbox state and a cover image. Column indices are resolved once in the constructor and
 * reused for every row. Both CursorAdapter hooks delegate to the no-argument newView and the
 * single-argument bindView, which read from the cursor kept in mCursor. Selection is shared with a
 * DownloadSelectListener: the adapter asks it whether each id is selected and hands it to each new
 * item so the item can report toggles.
 */
package com.obnovan.myvideoplayer.down.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.utils.FileUtil;
import com.obnovan.myvideoplayer.utils.ImageLoadingConfig;
import com.obnovan.myvideoplayer.utils.ToolUtils;

/**
 * Adapter class for the list of downloads in the downloads app interface.
 */
public class DownloadCachedAdapter extends CursorAdapter {
    private Context mContext;
    private Resources mResources;
    /** the DownloadSelectListener interface that lets the adapter report
     * and query the selection of downloads.*/
    private DownloadItem.DownloadSelectListener mDownloadSelectionListener;
    
    /** Column indices that we need */
    private int mIdColumnId;
    private int mTitleColumnId;
    private int mStatusColumnId;
    private int mReasonColumnId;
    private int mTotalBytesColumnId;
    private int mCurrentBytesColumnId;
    private int mMediaTypeColumnId;
    private int mDateColumnId;
    /**
     * The same cursor passed to the constructor; bindView(View) reads the current row from it
     * instead of the cursor argument, relying on CursorAdapter having moved it to the row being
     * bound.
     */
    private Cursor mCursor;
    private int mThumbColumnId;
    /** Controls whether the checkbox is visible.*/
    private int mCheckBoxVisibility = View.GONE;

    /**
     * Creates a DownloadCachedAdapter for displaying the finished downloads.
     * @param context Context for the downloads app
     * @param c cursor containing the list of downloads to display
     * @param downloadSelectListener listener that tracks the selected downloads
     */
    public DownloadCachedAdapter(Context context, Cursor c, 
            DownloadItem.DownloadSelectListener downloadSelectListener) {
        super(context, c);
        mContext = context;
        mCursor = c;
        mResources = mContext.getResources();
        mDownloadSelectionListener = downloadSelectListener;

        // Each lookup throws IllegalArgumentException if the cursor lacks the column, so a wrong
        // cursor fails at construction rather than during binding; the description column is later
        // read as the cover image source.
        mIdColumnId = c.getColumnIndexOrThrow("_id");
        mTitleColumnId = c.getColumnIndexOrThrow("title");
        mStatusColumnId = c.getColumnIndexOrThrow("status");
        mReasonColumnId = c.getColumnIndexOrThrow("reason");
        mTotalBytesColumnId = c.getColumnIndexOrThrow("total_size");
        mCurrentBytesColumnId = c.getColumnIndexOrThrow("bytes_so_far");
        mMediaTypeColumnId = c.getColumnIndexOrThrow("media_type");
        mDateColumnId = c.getColumnIndexOrThrow("last_modified_timestamp");
        mThumbColumnId = c.getColumnIndexOrThrow("description");
    }
    
    public int getmCheckBoxVisibility() {
        return mCheckBoxVisibility;
    }

    public void setmCheckBoxVisibility(int mCheckBoxVisibility) {
        this.mCheckBoxVisibility = mCheckBoxVisibility;
    }

    /**
     * Views that are not DownloadItem are left untouched; the control, share, progress and speed
     * widgets are hidden first, so the item shows only the finished-download fields.
     */
    public void bindView(View view) {
        if (view instanceof DownloadItem) {
            ToolUtils.setViewInVisible(view, R.id.iv_down_control);
            ToolUtils.setViewInVisible(view, R.id.iv_share);
            ToolUtils.setViewInVisible(view, R.id.tv_progress);
            ToolUtils.setViewInVisible(view, R.id.tv_speed);
            ToolUtils.setViewInVisible(view, R.id.pb_down);
            // The id is stored on the item so its checkbox toggles report the right download, and
            // it is also the key used to query the selection below.
            long id = mCursor.getLong(mIdColumnId);
            ((DownloadItem) view).setDownloadId(id);

            String title = mCursor.getString(mTitleColumnId);

            long total_bytes = mCursor.getLong(mTotalBytesColumnId);
            
            // An empty title is replaced by the missing_title string resource.
            if (title.length() == 0) {
                title = mResources.getString(R.string.missing_title);
            }
            
            setTextForView(view, R.id.tv_space, FileUtil.formetFileSize(total_bytes, mContext));
            setTextForView(view, R.id.tv_video_title, title);

            // 设置是否要展图CheckBox  
            CheckBox cb = (CheckBox) view.findViewById(R.id.download_checkbox);
            cb.setVisibility(mCheckBoxVisibility);

            //判断是否应该选中CheckBox   
            cb.setChecked(mDownloadSelectionListener.isDownloadSelected(id));

            // Set Download Cover  
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_cover);
            String thumb = mCursor.getString(mThumbColumnId);
            String mType = mCursor.getString(mMediaTypeColumnId);
            // With no thumbnail string only the site icon resource is set. Otherwise the thumbnail
            // is loaded with a drawable picked by substring tests on media_type, checked in order,
            // so a type containing both ".mp3" and ".mp4" gets the music drawable, and an empty
            // type or one matching no list gets the site icon.
            if (!TextUtils.isEmpty(thumb)) {
                if (!TextUtils.isEmpty(mType)) {
                    if (mType.contains(".mp3") || mType.contains(".m4a")) {
                        ImageLoadingConfig.displayImage(thumb, imageView, R.drawable.ic_icon_music);
                    } else if (mType.contains(".txt") || mType.contains(".doc") || mType.contains(".zip") || mType.contains(".rar") || mType.contains(".xls") || mType.contains(".ppt") || mType.contains(".pptx")) {
                        ImageLoadingConfig.displayImage(thumb, imageView, R.drawable.ic_icon_txt);
                    } else if (mType.contains(".png") || mType.contains(".jpg") || mType.contains(".gif")) {
                        ImageLoadingConfig.displayImage(thumb, imageView, R.drawable.ic_icon_img);
                    } else if (mType.contains(".avi") || mType.contains(".rmvb") || mType.contains(".rm") || mType.contains(".asf") || mType.contains(".divx") || mType.contains(".mpg") || mType.contains(".mpeg") || mType.contains(".mpe") || mType.contains(".wmv") || mType.contains(".vob") || mType.contains(".mp4") || mType.contains(".mkv") || mType.contains(".flv")) {
                        ImageLoadingConfig.displayImage(thumb, imageView, R.drawable.ic_icon_video);
                    } else {
                        ImageLoadingConfig.displayImage(thumb, imageView, R.drawable.ic_icon_site);
                    }
                } else {
                    ImageLoadingConfig.displayImage(thumb, imageView, R.drawable.ic_icon_site);
                }
            } else {
                imageView.setImageResource(R.drawable.ic_icon_site);
            }

        }
    }
    
    /**
     * 得到绝对完成百分比.
     * @param total 总进度
     * @param current 当前进度
     * @return
     */
    public int getProgressValue(long total, long current) {

        // The percent is current*100/total truncated to an int, e.g. 500 of 2000 bytes gives 25; a
        // total of -1, meaning the size is not yet known, gives 0.
        return (total == -1) ? 0 : (int)((current * 100) / total);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return newView();
    }

    public View newView() {
        // Inflated with no parent, so the layout root must be a DownloadItem or the cast throws;
        // the item receives the selection listener so its checkbox changes reach the same listener
        // that bindView queries.
        DownloadItem view = (DownloadItem) 
                LayoutInflater.from(mContext).inflate(R.layout.item_cache, null);
        view.setSelectListener(mDownloadSelectionListener);
        return view;
    }

    private void setTextForView(View parent, int id, String text) {
        TextView view = (TextView) parent.findViewById(id);
        view.setText(text);
    }

    /**
     * Ignores the context and cursor arguments and binds from mCursor.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        bindView(view);
    }
}
