/*
 * Lists downloads from a DownloadManager that match getStatus(), plays finished ones in
 * VideoActivity and lets the user select rows and delete them along with their files. initViews
 * runs again on every onResume: it re-queries mCursor, caches its column indexes and rebinds a new
 * adapter, and then item clicks, select-all and deletion all move that same shared cursor.
 * CacheActivity switches selection mode through onSelectListener, while mSelectedIds and
 * selectNums track the chosen rows and the count on the delete button. A bar above the list splits
 * its width between cache size and free storage, and coming back from the player shows a one-time
 * rating prompt.
 */
package com.obnovan.myvideoplayer.down.fragment;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.myvideoplayer.Contants;
import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.base.BaseFragment;
import com.obnovan.myvideoplayer.down.activity.CacheActivity;
import com.obnovan.myvideoplayer.down.adapter.DownloadCachedAdapter;
import com.obnovan.myvideoplayer.down.adapter.DownloadItem;
import com.obnovan.myvideoplayer.player.VideoActivity;
import com.obnovan.myvideoplayer.utils.FileUtil;
import com.obnovan.myvideoplayer.utils.PreferenceUtils;
import com.obnovan.myvideoplayer.utils.SDCardUtils;
import com.obnovan.myvideoplayer.utils.StringUtils;
import com.obnovan.myvideoplayer.utils.ToastTools;
import com.obnovan.myvideoplayer.utils.ToolUtils;
import com.obnovan.myvideoplayer.widget.CustomDialog;
import com.mozillaonline.providers.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 已缓存界面
 */
public class CachedFragment extends BaseFragment
        implements CacheActivity.onSelectCachedClickListener, DownloadItem.DownloadSelectListener,
        AdapterView.OnItemClickListener {

    /**
     * Used as the log tag and as the page name passed to MobclickAgent page start and end in
     * onResume and onPause.
     */
    public static final String TAG = "CachedFragment";

    protected ListView lvCaching;

    private View emptyView;

    /**
     * True while rows show checkboxes; onSelectListener reads it so that repeated calls with the
     * cached index switch the mode on and off.
     */
    private boolean isShowCheckBox;

    private TextView tvCacheFree;

    /**
     * rlBottom and llBottom hold the storage bar and are made INVISIBLE while llBottomOperation is
     * shown, and the reverse, by showBottomBar and hideBottomBar.
     */
    private RelativeLayout rlBottom;

    private LinearLayout llBottom;

    private LinearLayout llBottomOperation;

    /**
     * vOccupy and vFree have their layout weights set by setMemoryUsage, so their widths are in
     * the ratio of cache size to free space.
     */
    private View vOccupy;

    private View vFree;

    protected Button btnDelete;

    protected Button btnAll;

    /**
     * deleteDownloadAll posts file deletions here, so they run after the current callback instead
     * of inside the removal loop.
     */
    private Handler mHandler = new Handler();

    /**
     * Cursor over the downloads shown in the list
     */
    protected Cursor mCursor;

    /**
     * Adapter backing the download list
     */
    protected DownloadCachedAdapter mDownloadAdapter;

    /**
     * Download manager used to query and remove downloads
     */
    protected DownloadManager mDownloadManager;

    /**
     * Ids of the downloads selected by the user for deletion
     */
    protected Set<Long> mSelectedIds = new HashSet<Long>();

    /**
     * Index of the status column in mCursor
     */
    protected int mStatusColumnId;

    /**
     * Index of the id column in mCursor
     */
    protected int mIdColumnId;

    /**
     * Index of the local uri column in mCursor
     */
    protected int mLocalUriColumnId;

    /**
     * Index of the media type column in mCursor
     */
    protected int mMediaTypeColumnId;

    /**
     * Index of the reason column in mCursor
     */
    private int mReasonColumndId;

    /**
     * Count shown on the delete button: selection callbacks add or subtract one, select-all sets
     * it to the set size, and a mode change or a deletion resets it to 0.
     */
    private int selectNums = 0;

    /**
     * Finds the views, binds the button listeners and loads the downloads into the list
     */
    @Override
    public void initViews() {
        llBottomOperation = (LinearLayout) containerView.findViewById(R.id.ll_bottom_operation);
        btnAll = (Button) containerView.findViewById(R.id.btn_all);
        btnDelete = (Button) containerView.findViewById(R.id.btn_delete);
        tvCacheFree = (TextView) containerView.findViewById(R.id.tv_cache);

        rlBottom = (RelativeLayout) containerView.findViewById(R.id.rl_bottom);

        llBottom = (LinearLayout) containerView.findViewById(R.id.ll_bottom);
        vOccupy = containerView.findViewById(R.id.v_occupy);
        vFree = containerView.findViewById(R.id.v_free);
        lvCaching = (ListView) containerView.findViewById(R.id.lv_caching);

        emptyView = containerView.findViewById(R.id.layout_empty);

        // Needs btnDelete and btnAll already found; each run replaces the previous listeners.
        initChildEvents();

        mDownloadManager =
                new DownloadManager(mActivity.getContentResolver(), mActivity.getPackageName());
        // The same filter is built in haveCursorsCount, so the empty-view check counts the same
        // rows the list shows.
        DownloadManager.Query baseQuery = new DownloadManager.Query()
                .setOnlyIncludeVisibleInDownloadsUi(true)
                .setStatus(getStatus());
        // onResume runs this again, so the cursor of the previous run is released first.
        if (haveCursors()) {
            mActivity.stopManagingCursor(mCursor);
            mCursor.close();
        }
        // If the query returns null, the column indexes keep their earlier values and the adapter
        // is given a null cursor.
        mCursor = mDownloadManager.query(baseQuery);

        if (haveCursors()) {
            // Paired with stopManagingCursor above so the activity handles the cursor that is
            // current now and not one already closed.
            mActivity.startManagingCursor(mCursor);
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing; these
            // indexes are later used by clicks, playback and deletion.
            mStatusColumnId = mCursor.getColumnIndexOrThrow("status");
            mIdColumnId = mCursor.getColumnIndexOrThrow("_id");
            mLocalUriColumnId = mCursor.getColumnIndexOrThrow("local_uri");
            mMediaTypeColumnId = mCursor.getColumnIndexOrThrow("media_type");
            mReasonColumndId = mCursor.getColumnIndexOrThrow("reason");
        }
        // Passing this makes each row report checkbox changes to onDownloadSelectionChanged and
        // read its checked state from isDownloadSelected.
        mDownloadAdapter = new DownloadCachedAdapter(mActivity, mCursor, this);
        lvCaching.setAdapter(mDownloadAdapter);

        showEmptyView();
    }

    /**
     * Shows the rating prompt at most once: the flag is stored before the dialog opens, so even
     * cancelling never shows it again. Only the right button opens the rating screen.
     */
    private void showCommentDialog() {
        if (!PreferenceUtils.getBoolean("is_comment_app", false)) {
            PreferenceUtils.put("is_comment_app", true);

            CustomDialog.showAlignCenterDoubleDialog(mActivity, StringUtils.getString(mActivity, R.string.comment_title),
                    StringUtils.getString(mActivity, R.string.comment_title),
                    StringUtils.getString(mActivity, R.string.cancel), new CustomDialog.CustomDialogDouble() {

                        @Override
                        public void rightButtonClicked() {
                            ToolUtils.showRate(mActivity);
                        }

                        @Override
                        public void leftButtonClicked() {
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Rebuilds the list on each resume so it reflects downloads that changed while the
        // fragment was away, for example after returning from the player.
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Checks whether mCursor is set
     */
    private boolean haveCursors() {
        return mCursor != null;
    }

    /**
     * Opens a separate cursor with the list's filter and closes it. It returns true only for a
     * non-null cursor with at least one row; any exception gives false, and then the empty view is
     * shown.
     */
    private boolean haveCursorsCount() {
        boolean isOk = false;
        try {
            DownloadManager.Query baseQuery = new DownloadManager.Query()
                    .setOnlyIncludeVisibleInDownloadsUi(true)
                    .setStatus(getStatus());
            Cursor mCount = mDownloadManager.query(baseQuery);
            if (mCount != null && mCount.getCount() > 0) {
                isOk = true;
            }
            if (mCount != null) {
                mCount.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    public void showEmptyView() {
        try {
            if (!haveCursorsCount()) {
                lvCaching.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                lvCaching.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDatas() {
        setMemoryUsage();
        // setDeleteClickListener casts mActivity to CacheActivity, so it is only called when that
        // cast holds.
        if (mActivity instanceof CacheActivity) {
            setDeleteClickListener();
        }
    }

    /**
     * The text fills the cache_free format with the cache folder size and the available storage,
     * in that order.
     */
    private void setMemoryUsage() {
        String size = FileUtil.getSize(mActivity, Contants.APP_VIDEO_CHAHE_PATH);
        String available = SDCardUtils.getSDAvailableSize(mActivity);
        String format = getResources().getString(R.string.cache_free);
        String msg = String.format(format, size, available);
        tvCacheFree.setText(msg);

        try {
            long cacheSize = FileUtil.getFileSize(new File(Contants.APP_VIDEO_CHAHE_PATH));
            long freeMemory = SDCardUtils.getSDAvailableSizeLong(mActivity);
            LinearLayout.LayoutParams occupy = (LinearLayout.LayoutParams) vOccupy.getLayoutParams();
            // Example: 200 MB cached and 800 MB free give weights 200 and 800, so the shared width
            // is split 1:4. With an empty cache the weights are 0 and 1, so vFree takes all of it.
            occupy.weight = cacheSize == 0 ? 0 : cacheSize;
            vOccupy.setLayoutParams(occupy);
            LinearLayout.LayoutParams free = (LinearLayout.LayoutParams) vFree.getLayoutParams();
            free.weight = cacheSize == 0 ? 1 : freeMemory;
            vFree.setLayoutParams(free);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置所有监听器
     */
    @Override
    public void initEvents() {
        lvCaching.setOnItemClickListener(this);
    }

    /**
     * Only changes visibility and the adapter's checkbox state; mSelectedIds is not cleared here.
     * INVISIBLE keeps the operation bar's space in the layout.
     */
    protected void hideBottomBar() {
        mDownloadAdapter.setmCheckBoxVisibility(View.GONE);
        mDownloadAdapter.notifyDataSetChanged();
        isShowCheckBox = false;

        rlBottom.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
        llBottomOperation.setVisibility(View.INVISIBLE);
    }

    protected void showBottomBar() {
        rlBottom.setVisibility(View.INVISIBLE);
        llBottom.setVisibility(View.INVISIBLE);
        llBottomOperation.setVisibility(View.VISIBLE);

        mDownloadAdapter.setmCheckBoxVisibility(View.VISIBLE);
        mDownloadAdapter.notifyDataSetChanged();
        isShowCheckBox = true;
    }

    @Override
    public void onDownloadSelectionChanged(long downloadId, boolean checked) {
        // A checked row increments the counter and adds its id; an unchecked row decrements it and
        // removes the id.
        if (checked) {
            Log.e(TAG, "onDownloadSelectionChanged  " + checked);
            setSelect();
            mSelectedIds.add(downloadId);
        } else {
            setUnSelect();
            Log.e(TAG, "onDownloadSelectionChanged  " + checked);
            mSelectedIds.remove(downloadId);
        }
    }

    /**
     * Shows the number of selected downloads on the delete button
     */
    protected void setBtnDeteleText(int size) {
        // Example: a size of 3 shows the delete_download text followed by "(3)"; a size of 0 shows
        // the plain text.
        if (size == 0) {
            btnDelete.setText(mActivity.getResources().getString(R.string.delete_download));
        } else {
            btnDelete.setText(mActivity.getResources().getString(R.string.delete_download) + "(" + size + ")");
        }
    }

    /**
     * Checks whether the download with the given id is selected
     */
    @Override
    public boolean isDownloadSelected(long id) {
        // The adapter calls this when it binds rows, so checkboxes keep their state after a
        // refresh such as the one select-all triggers.
        return mSelectedIds.contains(id);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is built on mCursor, so the list position is also the cursor row.
        mCursor.moveToPosition(position);

        handleItemClick(mCursor);
    }

    private void handleItemClick(Cursor cursor) {
        long id = cursor.getInt(mIdColumnId);

        // Only successful rows open the player; clicks on rows in any other status are ignored.
        switch (cursor.getInt(mStatusColumnId)) {
            case DownloadManager.STATUS_SUCCESSFUL:
                openCurrentDownload(cursor);
                break;

            default:
                break;
        }
    }

    private void openCurrentDownload(Cursor cursor) {
        // local_uri is parsed into a Uri; the player receives that Uri as intent data.
        String localUri = cursor.getString(mLocalUriColumnId);
        Uri mUri = Uri.parse(localUri);
        String mUrl = mUri.getPath();
        invokeTbsVideoPlayer(mUrl, mUri);
    }

    /**
     * 打开视频播放界面
     */
    private void invokeTbsVideoPlayer(String videoUrl, Uri mUri) {
        try {
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.setData(mUri);
            intent.putExtra("displayName", new File(mUri.getPath()).getName());
            // Started for a result so that returning from the player reaches onActivityResult.
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked, so any return from an activity started by this
        // fragment can trigger the one-time rating prompt.
        showCommentDialog();
    }

    /**
     * 删除对话框
     */
    protected void showDeleteDialog() {
        CustomDialog.showAlignCenterDoubleDialog(mActivity, StringUtils.getString(mActivity, R.string.deselect_all),
                StringUtils.getString(mActivity, R.string.delete_download),
                StringUtils.getString(mActivity, R.string.cancel_running_download), new CustomDialog.CustomDialogDouble() {

                    @Override
                    public void rightButtonClicked() {
                        // The right button deletes every selected download; the left button only
                        // closes the dialog.
                        deleteDownloadAll();
                    }

                    @Override
                    public void leftButtonClicked() {

                    }
                });
    }

    /**
     * Returns a click callback that deletes all downloads selected by the user
     */
    private DialogInterface.OnClickListener getDeleteAllClickHandler() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteDownloadAll();
            }
        };
    }

    /**
     * Returns a click callback that deletes the given download
     */
    private DialogInterface.OnClickListener getDeleteClickHandler(final long downloadId) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteDownload(downloadId);
            }
        };
    }

    /**
     * Deletes all downloads selected by the user together with their files
     */
    private void deleteDownloadAll() {
        try {
            // For each selected id the cursor is moved to its row, and ids no longer in the cursor
            // are skipped. The local uri is read before the row is removed from the manager.
            Iterator<Long> iter = mSelectedIds.iterator();
            while (iter.hasNext()) {
                Long item = iter.next();
                if (!moveToDownload(item)) {
                    continue;
                }
                final String localUri = mCursor.getString(mLocalUriColumnId);
                long id = mDownloadManager.remove(item.longValue());
                // A result of -1 means removal failed, and then the file is left in place.
                if (id != -1) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // localUri is captured as final so the posted task can build the file
                            // path after the loop has moved on.
                            String path = Uri.parse(localUri).getPath();
                            File deleteFile = new File(path);
                            deleteFile.delete();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // An exception stops the loop, so later ids are not processed; the reset below still
            // runs.
            e.printStackTrace();
        }

        // Leaves selection mode, then rechecks the empty state and the storage bar, because files
        // and rows were removed.
        selectNums = 0;
        setBtnDeteleText(selectNums);
        hideBottomBar();
        showEmptyView();
        setMemoryUsage();
    }

    /**
     * Deletes a single download. Finished or failed downloads stored on external storage are only
     * marked as deleted, all others are removed.
     *
     * @param downloadId : The id of the download to be deleted
     */
    private void deleteDownload(final long downloadId) {
        // If the id is not found in the cursor, the download is removed directly.
        if (moveToDownload(downloadId)) {
            int status = mCursor.getInt(mStatusColumnId);
            // Successful is the finished state that handleItemClick plays; successful and failed
            // are the terminal states this method checks.
            boolean isTerminal = status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED;

            String localUri = mCursor.getString(mLocalUriColumnId);
            if (isTerminal && localUri != null) {
                String path = Uri.parse(localUri).getPath();
                // Example: with external root /storage/emulated/0, a finished download at
                // /storage/emulated/0/Movies/a.mp4 is only marked deleted, and the method returns
                // before remove.
                if (path.startsWith(Environment.getExternalStorageDirectory().getPath())) {
                    mDownloadManager.markRowDeleted(downloadId);
                    return;
                }
            }
        }
        mDownloadManager.remove(downloadId);
    }

    /**
     * Moves mCursor to the download with the given id and returns whether it was found
     */
    private boolean moveToDownload(long downloadId) {
        // A linear scan that leaves the cursor on the matching row so callers can read its
        // columns; on a miss the cursor ends after the last row. An empty cursor returns false at
        // once, and mCursor must not be null.
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            if (mCursor.getLong(mIdColumnId) == downloadId) {
                return true;
            }
            mCursor.moveToNext();
        }
        return false;
    }

    private boolean isOnExternalStorage(Cursor cursor) {
        String localUriString = cursor.getString(mLocalUriColumnId);
        // A null local uri, or one that is not a file: uri, counts as not on external storage.
        if (localUriString == null
                || !Uri.parse(localUriString).getScheme().equals(ContentResolver.SCHEME_FILE)) {
            return false;
        }

        String path = Uri.parse(localUriString).getPath();
        String externalRoot = Environment.getExternalStorageDirectory().getPath();
        // A prefix match on the external storage root path.
        return path.startsWith(externalRoot);
    }

    /**
     * Returns the generic failure message
     */
    private String getUnknownErrorMessage() {
        return getString(R.string.dialog_failed_body);
    }

    /**
     * Returns the download status used to filter the list
     */
    public int getStatus() {
        // Public and not final, so a subclass can override it to list another status; the same
        // value filters both the list and the empty check.
        return 1;
    }

    @Override
    public void onSelectListener(int index) {
        // Any selection-mode change clears the selected ids and the counter first. The cached tab
        // enters checkbox mode only if it is not already shown; any other call hides it.
        mSelectedIds.clear();
        selectNums = 0;
        setBtnDeteleText(selectNums);
        // Example: with checkboxes hidden, a call with TYPE_CACHED shows them, and a second
        // identical call hides them again.
        if (index == CacheActivity.TYPE_CACHED && !isShowCheckBox) {
            showBottomBar();
        } else {
            hideBottomBar();
        }
    }

    /**
     * 注册为缓存界面的选择监听
     */
    public void setDeleteClickListener() {
        ((CacheActivity) mActivity).setmCachedClickListener(this);
    }

    /**
     * 设置删除和全选按钮的监听
     */
    public void initChildEvents() {
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty selection shows a toast instead of the confirm dialog.
                if (null != mSelectedIds && mSelectedIds.size() > 0) {
                    showDeleteDialog();
                } else {
                    ToastTools.showToast(mActivity, getString(R.string.deselect_one));
                }

                // Runs as soon as the click is handled, whatever the dialog's outcome;
                // deleteDownloadAll checks the empty state again after deleting.
                showEmptyView();
            }
        });

        btnAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rebuilds the selection from every cursor row: moveToFirst covers the first row
                // and moveToNext the rest. On an empty cursor both return false and the set stays
                // empty.
                mSelectedIds.clear();
                if (mCursor.moveToFirst()) {
                    mSelectedIds.add(mCursor.getLong(mCursor.getColumnIndexOrThrow("_id")));
                }
                while (mCursor.moveToNext()) {
                    mSelectedIds.add(mCursor.getLong(mCursor.getColumnIndexOrThrow("_id")));
                }
                // Example: 5 rows give a button label with "(5)"; notifying the adapter makes the
                // rows read their checked state again through isDownloadSelected.
                selectNums = mSelectedIds.size();
                setBtnDeteleText(selectNums);
                mDownloadAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_cached;
    }

    /**
     * Called before the id is added to mSelectedIds, so the label shows the new count right away.
     */
    protected void setSelect() {
        selectNums++;
        setBtnDeteleText(selectNums);
    }

    /**
     * The inverse of setSelect, called for each unchecked row.
     */
    protected void setUnSelect() {
        selectNums--;
        setBtnDeteleText(selectNums);
    }

}
