/*
 * Lists the download rows that match one status from a DownloadManager, and lets the user pause,
 * resume, retry, share or delete them one by one or in batches. initViews queries mCursor once and
 * caches its column indexes; the adapter, the selection helpers and the deletion code all read
 * rows by moving that one shared cursor. A Timer running while the fragment is resumed samples
 * received bytes every two seconds and hands the speed to mHandler, which refreshes the adapter on
 * the handler's thread. mSelectedIds and selectNums hold the batch selection, and the bottom bar
 * switches between storage usage and the select/delete controls.
 */
package com.obnovan.myvideoplayer.down.fragment;

import android.content.DialogInterface;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.myvideoplayer.Contants;
import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.base.BaseFragment;
import com.obnovan.myvideoplayer.down.activity.CacheActivity;
import com.obnovan.myvideoplayer.down.adapter.DownloadCachingAdapter;
import com.obnovan.myvideoplayer.down.adapter.DownloadingItem;
import com.obnovan.myvideoplayer.utils.FileUtil;
import com.obnovan.myvideoplayer.utils.SDCardUtils;
import com.obnovan.myvideoplayer.utils.StringUtils;
import com.obnovan.myvideoplayer.utils.ToastTools;
import com.obnovan.myvideoplayer.widget.CustomDialog;
import com.obnovan.myvideoplayer.widget.PublishTopicWindowUtil;
import com.mozillaonline.providers.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class CachingFragment extends BaseFragment implements CacheActivity.onSelectCachingClickListener,DownloadingItem.DownloadingSelectListener,AdapterView.OnItemClickListener,DownloadCachingAdapter.OnItemOptionClickListener,PublishTopicWindowUtil.onWidowShareListener
{
    private LinearLayout llBottomOperation;
    private RelativeLayout rlBottom;
    private LinearLayout llBottom;
    private View vOccupy,vFree;
    private TextView tvCacheFree;
    protected ListView lvCaching;
    protected Button btnAll;
    protected Button btnDelete;
    protected DownloadCachingAdapter mDownloadAdapter;
    protected DownloadManager mDownloadManager;
    private View emptyView;
    public static final String TAG = "CachingFragment";
    /**
     * Set by showBottomBar and hideBottomBar; onSelectListener reads it to decide whether the next
     * call shows or hides the checkboxes.
     */
    private boolean isShowCheckBox;//是否显示checkBox

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * speed computed on the Timer thread reaches the adapter there. Message what 100 carries a
     * Long speed in KB per second.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 100)
            {
                long speed = (Long)msg.obj;
                mDownloadAdapter.setSpeed(speed);
                mDownloadAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * The value returned here is passed to Query.setStatus in both initViews and haveCursorsCount,
     * so the list and the empty check filter rows the same way.
     */
    public int getStatus()
    {
        return 0;
    }


    protected Cursor mCursor;

    //选择集
    protected Set<Long> mSelectedIds = new HashSet<Long>();
    protected int mIdColumnId;
    protected int mLocalUriColumnId;
    protected int mUriColumnId;
    protected int mMediaTypeColumnId;
    protected int mStatusColumnId;
    private int mReasonColumndId;

    /**
     * Baseline for the next speed sample; onResume resets both so the first sample after a pause
     * does not span the paused time.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    /**
     * Created here for the first resume; onPause cancels and nulls both, and onResume builds new
     * ones, because a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask = new TimerTask()
    {

        @Override
        public void run()
        {
            showNetSpeed();
        }
    };

    /**
     * 当前选中数量
     */
    private int selectNums = 0;

    /**
     * Returns 0 when TrafficStats cannot report per-uid counts for this app; otherwise it returns
     * the received bytes of the whole device, divided by 1024 to give KB.
     */
    private long getTotalRxBytes(){
        return TrafficStats.getUidRxBytes(mActivity.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB、
    }

    /**
     * Speed is the KB received since the last sample, scaled to one second: for example 1000 KB
     * then 1400 KB over 2000 ms gives 400 * 1000 / 2000 = 200 KB/s. It runs on the Timer thread,
     * so it only posts the result to mHandler.
     */
    private void showNetSpeed() {
        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换

        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        Message msg = mHandler.obtainMessage();
        msg.what = 100;
        msg.obj = speed;
        mHandler.sendMessage(msg);
    }

    private boolean haveCursors(){
        return mCursor != null;
    }

    /**
     * Runs a fresh query with the same filter as initViews and closes it, so the answer reflects
     * the provider's current rows and not the state of mCursor.
     */
    private boolean haveCursorsCount(){
        boolean flag = false;
        DownloadManager.Query baseQuery = new DownloadManager.Query().setOnlyIncludeVisibleInDownloadsUi(true)
                .setStatus(getStatus());
        if (baseQuery != null){
            Cursor cursor = mDownloadManager.query(baseQuery);
            flag = cursor != null && cursor.getCount() > 0 ?true:false;
            if (cursor != null){
                cursor.close();
            }
        }
        return flag;
    }


    /**
     * Does nothing until initViews has found emptyView; otherwise it shows either the list or the
     * empty layout, never both.
     */
    public void showEmptyView(){
        if (emptyView != null){
            if (!haveCursorsCount()){
                lvCaching.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }else{
                lvCaching.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void initViews()
    {
        llBottomOperation = (LinearLayout)containerView.findViewById(R.id.ll_bottom_operation);
        btnAll = (Button)containerView.findViewById(R.id.btn_all);
        btnDelete = (Button)containerView.findViewById(R.id.btn_delete);
        tvCacheFree = (TextView)containerView.findViewById(R.id.tv_cache);
        rlBottom = (RelativeLayout)containerView.findViewById(R.id.rl_bottom);
        llBottom = (LinearLayout)containerView.findViewById(R.id.ll_bottom);
        vOccupy = containerView.findViewById(R.id.v_occupy);
        vFree = containerView.findViewById(R.id.v_free);
        lvCaching = (ListView)containerView.findViewById(R.id.lv_caching);
        emptyView = containerView.findViewById(R.id.layout_empty);
        initChildEvents();
        // initChildEvents is wired before the cursor exists; its handlers only read mCursor when
        // clicked, after this query has run.
        mDownloadManager = new DownloadManager(mActivity.getContentResolver(),
                mActivity.getPackageName());
        DownloadManager.Query baseQuery = new DownloadManager.Query().setOnlyIncludeVisibleInDownloadsUi(true)
                .setStatus(getStatus());
        mCursor = mDownloadManager.query(baseQuery);
        // If the query returns null, neither the column indexes nor mDownloadAdapter are set up.
        if(haveCursors()){
            // Lets the activity deactivate and requery the cursor along with its own lifecycle.
            // The indexes cached below are used for every later row read through mCursor.
            mActivity.startManagingCursor(mCursor);
            mStatusColumnId = mCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            mIdColumnId = mCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
            mLocalUriColumnId = mCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
            mUriColumnId = mCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI);
            mMediaTypeColumnId = mCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE);
            mReasonColumndId = mCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON);
            //使用自定义adapter解析listview
            mDownloadAdapter = new DownloadCachingAdapter(mActivity, mCursor, this);
            lvCaching.setAdapter(mDownloadAdapter);
        }
        showEmptyView();
    }

    @Override
    public void initDatas()
    {
        setMemoryUsage();
        if(mActivity instanceof CacheActivity){
            setSelectClickListener();
        }
        // Relies on initViews having created mDownloadAdapter.
        mDownloadAdapter.setOnItemOptionClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    showNetSpeed();
                }
            };
        }
        // First sample after one second, then every two seconds.
        mTimer.schedule(mTimerTask, 1000, 2000);

        MobclickAgent.onPageStart(TAG);
    }



    @Override
    public void onPause() {
        super.onPause();

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * 设置缓存空间
     */
    private void setMemoryUsage()
    {
        // The label is filled before the try block, so it is shown even when the bar weights below
        // cannot be computed.
        String videoCacheSize = FileUtil.getSize(mActivity, Contants.APP_VIDEO_CHAHE_PATH);
        String sdCacheSize = SDCardUtils.getSDAvailableSize(mActivity);

        String canHaveSpace = getResources().getString(R.string.cache_free);
        // The cache_free format takes two arguments: the size of the video cache directory, then
        // the space available on the SD card.
        String resultStr = String.format(canHaveSpace, videoCacheSize, sdCacheSize);
        tvCacheFree.setText(resultStr);
        try {
            long size = FileUtil.getFileSize(new File(Contants.APP_VIDEO_CHAHE_PATH));
            long free = SDCardUtils.getSDAvailableSizeLong(mActivity);

            LinearLayout.LayoutParams paramOccupy = (LinearLayout.LayoutParams) vOccupy.getLayoutParams();
            if(size == 0){
                size = 0;
            }
            // The bar is split by weight, cache bytes against free bytes. With an empty cache the
            // free part gets weight 1 and fills the whole bar.
            paramOccupy.weight = size;
            vOccupy.setLayoutParams(paramOccupy);

            LinearLayout.LayoutParams paramFree = (LinearLayout.LayoutParams) vFree.getLayoutParams();
            if(size == 0){
                free = 1;
            }
            paramFree.weight = free;
            vFree.setLayoutParams(paramFree);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initEvents()
    {
        //listview点击事件
        lvCaching.setOnItemClickListener(this);
    }


    /**
     * Returns to browse mode: storage bar visible, operation bar INVISIBLE so it keeps its space,
     * and row checkboxes gone.
     */
    protected void hideBottomBar(){
        rlBottom.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
        llBottomOperation.setVisibility(View.INVISIBLE);
        mDownloadAdapter.setmCheckBoxVisibility(View.GONE);
        mDownloadAdapter.notifyDataSetChanged();
        isShowCheckBox = false;
    }
    /**
     * Enters select mode, the reverse of hideBottomBar. Each row's checkbox visibility comes from
     * the adapter setting, so the list is redrawn.
     */
    protected void showBottomBar(){
        rlBottom.setVisibility(View.INVISIBLE);
        llBottom.setVisibility(View.INVISIBLE);
        llBottomOperation.setVisibility(View.VISIBLE);
        mDownloadAdapter.setmCheckBoxVisibility(View.VISIBLE);
        mDownloadAdapter.notifyDataSetChanged();
        isShowCheckBox = true;
    }
    /**
     * The counter and the set are updated separately: selectNums drives the delete button label,
     * and mSelectedIds is what deleteDownloadAll acts on.
     */
    @Override
    public void onDownloadSelectionChanged(long downloadId, boolean checked)
    {
        if(checked){
            Log.e(TAG, "onDownloadSelectionChanged  "+checked);
            setSelect();
            mSelectedIds.add(downloadId);
        }else{
            setUnSelect();
            Log.e(TAG, "onDownloadSelectionChanged  "+checked);
            mSelectedIds.remove(downloadId);
        }

    }

    //item的删除按钮
    protected void setBtnDeteleText(int count){
        // With no selection the label is the plain delete text; with 3 selected it becomes that
        // text followed by "(3)".
        if(count == 0){
            btnDelete.setText(mActivity.getResources().getString(R.string.delete_download));
        }else{
            StringBuilder sbBuilder = new StringBuilder(mActivity.getResources().getString(R.string.delete_download)).append("(").append(count).append(")");
            btnDelete.setText(sbBuilder.toString());
        }

    }

    /**
     * The adapter asks this to draw each row's checked state.
     */
    @Override
    public boolean isDownloadSelected(long id)
    {
        return mSelectedIds.contains(id);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
    }
    /**
     * Acts on the cursor's current row: running or pending downloads pause, paused ones resume,
     * failed ones open a dialog with their reason, and any other status does nothing.
     */
    private void handleItemClick(Cursor cursor) {
        // If the download can pause/resume

        long downId = cursor.getInt(mIdColumnId);

        switch (cursor.getInt(mStatusColumnId)) {
            case DownloadManager.STATUS_RUNNING:
            case DownloadManager.STATUS_PENDING:
                mDownloadManager.pauseDownload(downId);
                break;
            case DownloadManager.STATUS_PAUSED:
                //重新开始
                mDownloadManager.resumeDownload(downId);

                break;
            case DownloadManager.STATUS_FAILED:
                showFailedDialog(downId, getErrorMessage(cursor));
                break;
        }
    }


    /**
     * In this dialog the right button deletes the download and the left button restarts it.
     */
    private void showFailedDialog(final long downloadId, String dialogBody) {

        CustomDialog.showAlignCenterDoubleDialog(mActivity, StringUtils.getString(mActivity, R.string.download_error), StringUtils.getString(mActivity, R.string.delete_download), StringUtils.getString(mActivity, R.string.retry_download), new CustomDialog.CustomDialogDouble() {
            @Override
            public void rightButtonClicked() {
                deleteDownload(downloadId);
            }

            @Override
            public void leftButtonClicked() {
                mDownloadManager.restartDownload(downloadId);
            }
        });
    }


    /**
     * 批量删除
     */
    protected void showDeleteDialog() {

        // Confirms a batch delete: the right button deletes every selected id and the left button
        // only closes the dialog.
        CustomDialog.showAlignCenterDoubleDialog(mActivity, StringUtils.getString(mActivity, R.string.deselect_all), StringUtils.getString(mActivity, R.string.delete_download), StringUtils.getString(mActivity, R.string.cancel_running_download), new CustomDialog.CustomDialogDouble() {
            @Override
            public void rightButtonClicked() {
                deleteDownloadAll();
            }

            @Override
            public void leftButtonClicked() {

            }
        });
    }
    /**
     * Each of these builds a DialogInterface listener that runs the matching delete or delete-all
     * action.
     */
    private DialogInterface.OnClickListener getDeleteAllClickHandler() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteDownloadAll();
            }
        };
    }
    private DialogInterface.OnClickListener getDeleteClickHandler(final long downloadId) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteDownload(downloadId);
            }
        };
    }
    /**
     * moveToDownload leaves mCursor on the row for each id, so localUri is read from that row; an
     * id no longer in mCursor is skipped. An exception on one id ends the loop for the rest, and
     * the reset below runs either way.
     */
    private void deleteDownloadAll(){
        try{
            Iterator<Long> its = mSelectedIds.iterator();
            while (its.hasNext()) {
                final Long current = its.next();
                if (!moveToDownload(current)){
                    continue;
                }
                // Read into a final local before the cursor moves on to the next id, because the
                // file deletion runs later on mHandler.
                final String localUri = mCursor.getString(mLocalUriColumnId);
                //删除下载记录
                int remove = mDownloadManager.remove(current);
                // The local file is deleted only when remove does not return -1. The deletion is
                // queued on mHandler and skipped when there is no local URI or the path is not a
                // regular file.
                if(remove != -1){
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            if(!TextUtils.isEmpty(localUri)) {
                                String path = Uri.parse(localUri).getPath();
                                File deleteFile = new File(path);
                                if (deleteFile != null && deleteFile.isFile()) {
                                    deleteFile.delete();
                                }
                            }

                        }
                    });

                }

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        selectNums = 0;
        setBtnDeteleText(selectNums);
        hideBottomBar();
        showEmptyView();
        setMemoryUsage();
    }

    /**
     * Successful or failed downloads whose file lies under external storage are only marked
     * deleted, which keeps the file. For example a finished row with a local URI under the
     * external storage root goes to markRowDeleted. Rows that are running, have no local URI, or
     * are not found in mCursor are removed outright.
     */
    private void deleteDownload(long downloadId) {

        if (moveToDownload(downloadId)) {
            int status = mCursor.getInt(mStatusColumnId);
            boolean isComplete = status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED;
            String localUri = mCursor.getString(mLocalUriColumnId);
            String path = null;
            if (isComplete && localUri != null) {
                path = Uri.parse(localUri).getPath();
                // Don't actually delete if it's in the external storage
                if (path.startsWith(Environment.getExternalStorageDirectory().getPath())) {
                    mDownloadManager.markRowDeleted(downloadId);
                    return;
                }
            }
        }
        mDownloadManager.remove(downloadId);
    }
    /**
     * Linear scan from the first row. On success the cursor stays on the matching row for the
     * caller to read; on failure it is left after the last row.
     */
    private boolean moveToDownload(long mId) {
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            if (mCursor.getLong(mIdColumnId) == mId) {
                return true;
            }
            mCursor.moveToNext();
        }
        return false;
    }
    private DialogInterface.OnClickListener getRestartClickHandler(final long downloadId) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDownloadManager.restartDownload(downloadId);
            }
        };
    }
    /**
     * Turns the row's reason code into a dialog message. For insufficient space and existing-file
     * errors the choice also depends on whether the file is on external storage; unlisted codes
     * get the generic failure text.
     */
    private String getErrorMessage(Cursor cursor) {
        int reason = cursor.getInt(mReasonColumndId);
        switch (reason) {
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                return isOnExternalStorage(cursor) ?
                        getString(R.string.dialog_insufficient_space_on_external) :
                        getString(R.string.dialog_insufficient_space_on_cache);

            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                return getString(R.string.dialog_media_not_found);

            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                return isOnExternalStorage(cursor) ?
                        getString(R.string.dialog_file_already_exists) :
                        getUnknownErrorMessage();

            case DownloadManager.ERROR_CANNOT_RESUME:
                return getString(R.string.dialog_cannot_resume);

            default:
                return getUnknownErrorMessage();
        }
    }

    /**
     * False when there is no local URI or its scheme is not "file"; otherwise true only if the
     * path starts with the external storage root.
     */
    private boolean isOnExternalStorage(Cursor cursor) {
        String localUriString = cursor.getString(mLocalUriColumnId);
        if (localUriString == null) {
            return false;
        }
        Uri localUri = Uri.parse(localUriString);
        if (!localUri.getScheme().equals("file")) {
            return false;
        }
        String externalRoot = Environment.getExternalStorageDirectory().getPath();
        String localPath = localUri.getPath();
        return localPath.startsWith(externalRoot);
    }
    private String getUnknownErrorMessage() {
        return getString(R.string.dialog_failed_body);
    }



    /**
     * 设置选择
     */
    @Override
    public void onSelectListener(int index)
    {
        //清空选择集
        mSelectedIds.clear();
        selectNums = 0;
        setBtnDeteleText(selectNums);
        if(index == CacheActivity.TYPE_CACHING && !isShowCheckBox ){
            showBottomBar();
        }else{
            hideBottomBar();
        }

    }


    private void setSelectClickListener(){
        ((CacheActivity)mActivity).setmCachingClickListener(this);
    }

    public void initChildEvents(){
        btnDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Empty selection only shows a hint toast; the delete itself waits for the
                // dialog's confirmation.
                if(mSelectedIds != null && mSelectedIds.size()>0){
                    showDeleteDialog();
                }else{
                    ToastTools.showToast(mActivity, getString(R.string.deselect_one));
                }
                showEmptyView();
            }
        });

        //全选
        btnAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rebuilds the set from every row of mCursor by its "_id" column, then sets
                // selectNums to the set's size so the label matches exactly.
                mSelectedIds.clear();
                if (mCursor.moveToFirst()){
                    mSelectedIds.add(mCursor.getLong(mCursor.getColumnIndexOrThrow("_id")));
                }
                while(mCursor.moveToNext()){
                    mSelectedIds.add(mCursor.getLong(mCursor.getColumnIndexOrThrow("_id")));
                }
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
     * Counts one more or one fewer selected row and refreshes the delete button label.
     */
    protected void setSelect(){
        selectNums++;
        setBtnDeteleText(selectNums);
    }
    protected void setUnSelect(){
        selectNums--;
        setBtnDeteleText(selectNums);
    }

    /**
     * Positions the shared cursor on the tapped row before handleItemClick reads its id and
     * status.
     */
    @Override
    public void onItemOptinClick(int position) {
        mCursor.moveToPosition(position);
        handleItemClick(mCursor);

    }


    @Override
    public void onItemShareClick(ImageView v,int position) {
        showPublishTopicDialog(v, PublishTopicWindowUtil.SHOW_TYPE_SHARE, position);
    }

    /**
     * The popup gets the shared cursor and the row position, and calls back onShare or onDelete on
     * this fragment.
     */
    protected void showPublishTopicDialog(ImageView anchor, int type, int positon) {
        PublishTopicWindowUtil publishTopicWindowUtil = new PublishTopicWindowUtil(mActivity, type);
        publishTopicWindowUtil.setWidowShareListener(this);
        publishTopicWindowUtil.setCursor(mCursor);
        publishTopicWindowUtil.setPosition(positon);
        publishTopicWindowUtil.showMoreMenu(anchor);
    }


    @Override
    public void onShare(Cursor mCursor, int postion) {
        mCursor.moveToPosition(postion);
        ToastTools.showToast(mActivity, getString(R.string.share_download));
    }

    @Override
    public void onDelete(Cursor mCursor, int postion) {
        mCursor.moveToPosition(postion);
        long mId = mCursor.getInt(mIdColumnId);
        deleteDownload(mId);
    }
}
