/*
 * Binds rows of a download cursor to DownloadingItem views for downloads still in progress,
 * showing the title, total size, percent done, an estimated speed, a status icon and a cover
 * image. Speed is derived per row position from two long arrays that hold the byte count from the
 * previous bind and the current one, so it reflects progress between successive redraws. Column
 * indices are resolved once in the constructor; both CursorAdapter hooks delegate to the
 * no-argument newView and the single-argument bindView, which read mCursor. The control and share
 * icons forward clicks with the row position to an OnItemOptionClickListener, and selection state
 * is queried from a DownloadingSelectListener that is also handed to each item.
 */
package com.obnovan.myvideoplayer.down.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.utils.DensityUtils;
import com.obnovan.myvideoplayer.utils.FileUtil;
import com.obnovan.myvideoplayer.utils.ImageLoadingConfig;
import com.obnovan.myvideoplayer.utils.ToolUtils;

import java.text.DecimalFormat;
import java.util.Arrays;

public class DownloadCachingAdapter extends CursorAdapter
{
    protected static final String TAG = "DownloadCachingAdapter";

    /**
     * Receives control and share icon clicks; while it is null, those clicks do nothing.
     */
    private OnItemOptionClickListener mOnItemOptionClickListener;
    
    private int currentPostion;
    
    private Context mContext;
    private Resources mResources;
    /** the DownloadingSelectListener interface that lets the adapter 
     * report and query the selection of downloads.*/
    private DownloadingItem.DownloadingSelectListener mDownloadSelectionListener;

    /**
     * A baseline in KB used by bindView: a per-bind increase larger than speed + 100 KB is shown
     * as 0KB/S. It starts at 0.
     */
    private long speed = 0;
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
     * The constructor's cursor; bindView reads the current row from it, and the click handlers
     * reposition it before calling the listener.
     */
    private Cursor mCursor;
    private int mThumbColumnId;
    /** Controls whether the checkbox is visible.*/
    private int mCheckBoxVisibility = View.GONE;
	/**
	 * Indexed by cursor position: bytes holds bytes_so_far from the latest bind of that row, and
	 * lastbytes holds the value from the bind before it.
	 */
	private long[] bytes;
	private long[] lastbytes;

    /**
     * Creates a DownloadCachingAdapter for displaying the running downloads.
     * @param context Context for the downloads app
     * @param c cursor containing the list of downloads to display
     * @param downloadSelectListener listener that tracks the selected downloads
     */
    public DownloadCachingAdapter(Context context, Cursor c, 
            DownloadingItem.DownloadingSelectListener downloadSelectListener) {
        // The row count and column lookups read c directly, so c must be non-null;
        // getColumnIndexOrThrow fails here if a column is missing.
        super(context, c);
        mContext = context;
        mCursor = c;
        // Both arrays are sized from the row count at construction; bindView grows them when a
        // requery brings more rows.
        bytes = new long[mCursor.getCount()];
        lastbytes =  new long[mCursor.getCount()];
        mResources = mContext.getResources();
        mDownloadSelectionListener = downloadSelectListener;
        //获取列的位置编号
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
    
    
    
	public long getSpeed() {
		return speed;
	}



	/**
	 * Sets the KB baseline that each row's byte increase is compared against in bindView.
	 */
	public void setSpeed(long speed) {
		 this.speed = speed;
	}



	public OnItemOptionClickListener getOnItemOptionClickListener() {
        return mOnItemOptionClickListener;
    }

    public void setOnItemOptionClickListener(OnItemOptionClickListener onItemOptionClickListener) {
        mOnItemOptionClickListener = onItemOptionClickListener;
    }


    public int getmCheckBoxVisibility() {
        return mCheckBoxVisibility;
    }

    public void setmCheckBoxVisibility(int mCheckBoxVisibility) {
        this.mCheckBoxVisibility = mCheckBoxVisibility;
    }

    //绑定对象
    public void bindView(View view) {
        if (view instanceof DownloadingItem) {
            // The control, share, progress and speed widgets are made visible first; the progress
            // bar's visibility is decided further down by status.
            ToolUtils.setViewVisible(view, R.id.iv_down_control);
            ToolUtils.setViewVisible(view, R.id.iv_share);
            ToolUtils.setViewVisible(view, R.id.tv_progress);
            ToolUtils.setViewVisible(view, R.id.tv_speed);
            
            // The id is stored on the item so its checkbox toggles report the right download, and
            // it keys the selection lookup below.
            long id = mCursor.getLong(mIdColumnId);
            ((DownloadingItem) view).setDownloadId(id);

            String title = mCursor.getString(mTitleColumnId);
            //获取下载的视频总长
            long total_bytes = mCursor.getLong(mTotalBytesColumnId);
            long current_bytes = mCursor.getLong(mCurrentBytesColumnId);
            
            // Growing keeps the existing entries at their positions; a smaller count leaves the
            // arrays unchanged, and only indexes below the count are touched.
            if (mCursor.getCount() > bytes.length) {
            	bytes = Arrays.copyOf(bytes, mCursor.getCount());
            	lastbytes = Arrays.copyOf(lastbytes, mCursor.getCount());
            }
            // Any exception while storing is printed and binding continues with the remaining
            // fields.
            try {
            	// Shift the old count before storing the new one, so the difference is the bytes
            	// gained between two binds of this row.
            	lastbytes[ mCursor.getPosition()] = bytes[ mCursor.getPosition()];
    			bytes[mCursor.getPosition()] = current_bytes;
			} catch (Exception e) {
				e.printStackTrace();
			}
            
            int status = mCursor.getInt(mStatusColumnId);
            String thumb = mCursor.getString(mThumbColumnId);

            // An empty title is replaced by the missing_title string resource.
            if (title.length() == 0) {
                title = mResources.getString(R.string.missing_title);
            }
            
            //获取下载的视频的占用空间格式化对象
            setTextForView(view, R.id.tv_space, FileUtil.formetFileSize(total_bytes, mContext));

            //下载后的视频名称.  
            setTextForView(view, R.id.tv_video_title, title);
        
            // The speed text changes only when the row gained bytes since its previous bind;
            // otherwise tv_speed keeps whatever text it had. With speed 0, a gain of 51,200 bytes
            // is 50 KB, not above 100, so the formatted 51,200 bytes plus "/S" is shown; a gain of
            // 1,048,576 bytes is 1024 KB, above 100, so the fixed text is shown instead.
            if(( bytes[ mCursor.getPosition()]- lastbytes[mCursor.getPosition()]) > 0){
            	//增量超过设定速度100KB以上时显示0KB/S
            	if((( bytes[ mCursor.getPosition()]- lastbytes[mCursor.getPosition()])/1024)>speed+100){
            		 setTextForView(view, R.id.tv_speed,"0KB" + "/S");
            	}else
            	setTextForView(view, R.id.tv_speed, android.text.format.Formatter.formatFileSize(mContext, ( bytes[ mCursor.getPosition()]- lastbytes[mCursor.getPosition()])) + "/S");
            }
            
            // 正在下载的项目显示下载进度。通过后面的状态获取项目状态  
            int percent = getProgressValue(total_bytes, current_bytes);
            // A pending download gets an indeterminate bar with its progress left unset; every
            // other status gets the computed percent.
            boolean indeterminate = (status == DownloadManager.STATUS_PENDING);
            ProgressBar bar = (ProgressBar) view.findViewById(R.id.pb_down);
            bar.setIndeterminate(indeterminate);
            bar.setVisibility(View.VISIBLE);
            
            if (!indeterminate) {
                bar.setProgress(percent);
            }
            
            //失败或成功时隐藏进度条和速度.  
            if(status == DownloadManager.STATUS_FAILED
            		||status ==  DownloadManager.STATUS_SUCCESSFUL){
            	bar.setVisibility(View.GONE);
            	setImageForView(view, R.id.iv_down_control, getStatusImgId(status));
            	ToolUtils.setViewInVisible(view, R.id.tv_speed);
            } else if(status == DownloadManager.STATUS_PAUSED ){
            	//隐藏速度
            	ToolUtils.setViewInVisible(view, R.id.tv_speed);
            }
            setTextForView(view, R.id.tv_progress, percent + "%");
            // getStatusImgId throws IllegalStateException for a status outside its five cases, and
            // the exception propagates out of bindView.
            setImageForView(view, R.id.iv_down_control, getStatusImgId(status));
            
            ImageView iv = (ImageView) view.findViewById(R.id.iv_down_control);
            // The position is captured per bind; each click handler moves mCursor back to that row
            // before calling the listener, so the listener can read the clicked row from the
            // adapter's cursor even after other rows were bound.
            final int position = mCursor.getPosition();
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A GONE icon, as in selection mode, ignores clicks.
                    if (mOnItemOptionClickListener != null && iv.getVisibility() != View.GONE) {
                        mCursor.moveToPosition(position);
                        Log.e(TAG, " position : " + position);
                        mOnItemOptionClickListener.onItemOptinClick(position);
                    }
                }
            });
            // In selection mode, when the checkbox is visible, the control and share icons are
            // GONE; otherwise they are visible.
            iv.setVisibility(mCheckBoxVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            
            ImageView ivShare = (ImageView) view.findViewById(R.id.iv_share);
            ivShare.setVisibility(mCheckBoxVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            
          //扩大分享的点击区域
            ToolUtils.expandViewTouchDelegate(ivShare, DensityUtils.dip2px(mContext, 15), DensityUtils.dip2px(mContext, 15),
            		DensityUtils.dip2px(mContext, 10), DensityUtils.dip2px(mContext, 10));
            
            ivShare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mOnItemOptionClickListener != null && ivShare.getVisibility() != View.GONE) {
						
						mCursor.moveToPosition(position);
						Log.e(TAG, " position : " + position);
						mOnItemOptionClickListener.onItemShareClick(ivShare, position);
					}
					}
			});
            CheckBox cb = (CheckBox) view.findViewById(R.id.download_checkbox);
            cb.setVisibility(mCheckBoxVisibility);
            
            //判断是否应该选中CheckBox   
            cb.setChecked(mDownloadSelectionListener.isDownloadSelected(id));
            // Set Download Cover  
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_cover);
            String mType = mCursor.getString(mMediaTypeColumnId);
            // Same cover rule as DownloadCachedAdapter: substring tests on media_type in order,
            // the site icon when the type is empty or matches no list, and only the site resource
            // set when there is no thumbnail string.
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
     * 得到完成度绝对百分比。 
     * @param total 总进度 
     * @param current 当前进度 
     * @return 
     */  
    public int getProgressValue(long total, long current) {  
  
        // A truncated integer percent, e.g. 750 of 3000 bytes gives 25; a total of -1 gives 0.
        return (total == -1) ? 0 : (int)((current * 100) / total);  
    }  
    
    /**
     * Returns a uniform random value in [begin, end) formatted with one decimal digit, e.g. begin
     * 1, end 3 and Math.random() of 0.5 give "2.0".
     */
    public String getRandom(int begin, int end) {
    	  //在begin和end之间随机产生一个数
        double a = Math.random();
      	DecimalFormat df=new DecimalFormat("#.0");  
        return df.format(a*(end-begin)+begin);
	} 
    
    /** 
     * Return a string of #.# B/KB/MB/GB given a number of bytes.
     * 得到尺寸文字. 
     * @param totalBytes 传入的文件总字节大小,
     * eg: 21431664.如果为-1.String = "" 
     */  
    private String getSizeText(long totalBytes) {
        // A negative size, such as -1 for an unknown total, gives an empty string; otherwise
        // Formatter chooses the B/KB/MB/GB unit.
        String sizeText = "";                
        if (totalBytes >= 0)
        {
        	sizeText = Formatter.formatFileSize(mContext, totalBytes);
        }  
        return sizeText; 
    }   
  
    /** 
     * 得到状态对应的字符串资源ID.
     * @return int 
     */  
    private int getStatusStringId(int status) {
        // Pending and running share the running string; a paused download reads the reason column
        // to tell queued-for-Wi-Fi apart from other pauses; any other status throws
        // IllegalStateException.
        switch (status) {
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:{
            	return R.string.download_running;
            }
            case DownloadManager.STATUS_PAUSED:{
                if (mCursor.getInt(mReasonColumnId) ==
                        DownloadManager.PAUSED_QUEUED_FOR_WIFI) {
                	return R.string.download_queued;
                } else {
                	return R.string.download_paused;
                }
            }
            case DownloadManager.STATUS_SUCCESSFUL:{
            	return R.string.download_success;
            }
            case DownloadManager.STATUS_FAILED:{
            	return R.string.download_error;
            }
            default:
                throw new IllegalStateException("Unknown status: " 
                        + mCursor.getInt(mStatusColumnId));
        }
    }
    
  private int getStatusImgId(int status) {
      // Pending and running rows get the pause drawable, while paused, successful and failed rows
      // all get the start drawable; any other status throws IllegalStateException.
      switch (status) {
      	//显示暂停图标  
          case DownloadManager.STATUS_PENDING:
          case DownloadManager.STATUS_RUNNING:{
        	  return R.drawable.ic_down_pause;
          }
          //显示开始图标
          case DownloadManager.STATUS_PAUSED:{
        	  return R.drawable.ic_down_start;
          }
          case DownloadManager.STATUS_SUCCESSFUL:{
          	return R.drawable.ic_down_start;
          }
          case DownloadManager.STATUS_FAILED:{
          	return R.drawable.ic_down_start;
          }
          default:
              throw new IllegalStateException("Unknown status: " 
                      + mCursor.getInt(mStatusColumnId));
      }
  }

    public View newView() {

       // Inflated with no parent, so the layout root must be a DownloadingItem or the cast throws;
       // the item gets the selection listener so its toggles reach the listener that bindView
       // queries.
       DownloadingItem view = (DownloadingItem) 
                LayoutInflater.from(mContext).inflate(R.layout.item_caching, null);
        
       view.setSelectListener(mDownloadSelectionListener);
        return view;
    }


    private void setTextForView(View parent, int id, String text) {
        TextView view = (TextView) parent.findViewById(id);
        view.setText(text);
    }
    
    private void setImageForView(View parent,int id,int resId){
    	ImageView iv = (ImageView) parent.findViewById(id);
    	// Sets the background of the ImageView, not its image content.
    	iv.setBackgroundResource(resId);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
		 // Ignores the arguments; every row view comes from the no-argument newView.
		 return newView();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
       // Ignores the context and cursor arguments and binds from mCursor.
       bindView(view);
    }

    /**
     * The position passed to either method is the cursor position of the clicked row, and the
     * adapter's cursor has already been moved to it.
     */
    public interface OnItemOptionClickListener {
        public void onItemOptinClick(int position);
        public void onItemShareClick(ImageView ivShare,int position);
    }
}
