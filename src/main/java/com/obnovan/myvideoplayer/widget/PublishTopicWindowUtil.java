/*
 * Builds and shows one of three popup menus over an Activity: a top menu of app actions, a bottom
 * list of open web pages, or a share/delete menu for one cursor row. The constructor picks the
 * layout from showType and wires the click handlers, and showMoreMenu later places the popup by
 * that same type and dims the host window. Each init method installs a dismiss listener that
 * restores full opacity. The page list lives in static Contants fields (mWebPages,
 * currentPagePosition, totalPage) that other screens share. Callers register callbacks through the
 * setters before the user clicks.
 */
package com.obnovan.myvideoplayer.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.myvideoplayer.ChromeAppLication;
import com.obnovan.myvideoplayer.Contants;
import com.obnovan.myvideoplayer.MainActivity;
import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.activity.ShowMarkActivity;
import com.obnovan.myvideoplayer.activity.config.ConfigActivity;
import com.obnovan.myvideoplayer.activity.points.PointsActivity;
import com.obnovan.myvideoplayer.bean.WebPage;
import com.obnovan.myvideoplayer.utils.BookmarkUtil;
import com.obnovan.myvideoplayer.utils.DateUtil;
import com.obnovan.myvideoplayer.utils.DensityUtils;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;
import com.obnovan.myvideoplayer.utils.StringUtils;
import com.obnovan.myvideoplayer.utils.ToastTools;
import com.obnovan.myvideoplayer.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance owns one PopupWindow whose kind is fixed at construction; the context must be an
 * Activity because the dim and undim code casts it.
 */
public class PublishTopicWindowUtil implements BookmarkUtil.AddbookSuccessDel {

	/**
	 * top toolBar
	 */
	public static final int SHOW_TYPE_TOP = 0;
	/**
	 * bottom toolBar
	 */
	public static final int SHOW_TYPE_BOTTOM = 1;
	/**
	 * share PopupWindow
	 */
	public static final int SHOW_TYPE_SHARE = 2;
	/**
	 * Created by the init method that matches showType; showMoreMenu creates a full-width fallback
	 * if it is still null.
	 */
	public PopupWindow menu;
	public View vPopupWindowView;
	private Context context;
	/**
	 * Chooses both the inflated layout in the constructor and the placement in showMoreMenu.
	 */
	public int showType = SHOW_TYPE_TOP;

	/**
	 * Computed in showSuccessDialog by scaling the screen size against a 750 by 1334 reference.
	 */
	private int dialogWidth;
	private int dialogHeight;
	
	private AlertDialog dialog;
	private AddBookMarkInterface mAddBookMarkInterface;
	private AddWindowInterface mAddWindowInterface;
	private onWidowShareListener mWidowShareListener;
	private LoadHistoryPageInterface mLoadHistoryPageInterface;
	/**
	 * Passed unchanged with position to the share listener; both must be set before the share menu
	 * is shown, or its clicks only dismiss it.
	 */
	private Cursor mCursor;
	/**
	 * Bundle key under which the bookmark list reaches ShowMarkActivity.
	 */
	private final String LIST = "List";
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Cursor getCursor() {
		return mCursor;
	}

	public void setCursor(Cursor mCursor) {
		this.mCursor = mCursor;
	}

	/**
	 * Required by the implemented callback; bookmark success from the top menu is handled by an
	 * anonymous callback in initTopWindow instead.
	 */
	@Override
	public void addbookSuccess() {
	}

	public AddBookMarkInterface getmAddBookMarkInterface() {
		return mAddBookMarkInterface;
	}

	public void setmAddBookMarkInterface(
			AddBookMarkInterface mAddBookMarkInterface) {
		this.mAddBookMarkInterface = mAddBookMarkInterface;
	}

	public AddWindowInterface getmAddWindowInterface() {
		return mAddWindowInterface;
	}

	public void setmAddWindowInterface(AddWindowInterface mAddWindowInterface) {
		this.mAddWindowInterface = mAddWindowInterface;
	}

	public onWidowShareListener getWidowShareListener() {
		return mWidowShareListener;
	}

	public void setWidowShareListener(onWidowShareListener widowShareListener) {
		this.mWidowShareListener = widowShareListener;
	}
	
	public LoadHistoryPageInterface getLoadHistoryPageInterface() {
		return mLoadHistoryPageInterface;
	}

	public void setLoadHistoryPageInterface(LoadHistoryPageInterface mLoadHistoryPageInterface) {
		this.mLoadHistoryPageInterface = mLoadHistoryPageInterface;
	}

	/**
	 * A showType outside the three constants runs no init method, so menu and vPopupWindowView
	 * stay null.
	 */
	public PublishTopicWindowUtil(Context context, int showType) {
		this.context = context;
		this.showType = showType;
		switch (showType) {
		case SHOW_TYPE_TOP:
			initTopWindow();
			break;
		case SHOW_TYPE_BOTTOM:
			initBootompWindow();
			break;
		case SHOW_TYPE_SHARE:
			initShareWindow();
			break;
		default:
			break;
		}

	}

	/**
	 * The popup is created focusable, and its width comes from a dimension resource.
	 */
	private void initShareWindow() {
		vPopupWindowView = LayoutInflater.from(context).inflate(
				R.layout.view_down_popup, null, false);
		int width = this.context.getResources().getDimensionPixelOffset(
				R.dimen.publish_topic_width);
		menu = new PopupWindow(vPopupWindowView, width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		TextView share = (TextView) vPopupWindowView
				.findViewById(R.id.tv_item_share);
		TextView delete = (TextView) vPopupWindowView
				.findViewById(R.id.tv_item_delete);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share and delete forward only when both the listener and the cursor are set, but
				// they dismiss the menu in every case.
				if (mWidowShareListener != null && mCursor != null) {
					mWidowShareListener.onShare(mCursor, position);
				}
				menu.dismiss();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWidowShareListener != null && mCursor != null) {
					mWidowShareListener.onDelete(mCursor, position);
				}

				menu.dismiss();
			}
		});

		menu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				// Undoes the 0.3 alpha dim applied by showMoreMenu.
				WindowManager.LayoutParams lp = ((Activity) context)
						.getWindow().getAttributes();
				lp.alpha = 1.0f;
				((Activity) context).getWindow().setAttributes(lp);
			}
		});
	}

	private void initTopWindow() {
		vPopupWindowView = LayoutInflater.from(context).inflate(
				R.layout.act_main_topbar_window, null, false);
		int width = this.context.getResources().getDimensionPixelOffset(
				R.dimen.publish_topic_width);
		menu = new PopupWindow(vPopupWindowView, width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		RelativeLayout share = (RelativeLayout) vPopupWindowView
				.findViewById(R.id.rl_share);
		RelativeLayout config = (RelativeLayout) vPopupWindowView
				.findViewById(R.id.rl_confing);
		RelativeLayout add_mark = (RelativeLayout) vPopupWindowView
				.findViewById(R.id.rl_add_mark);
		RelativeLayout mark = (RelativeLayout) vPopupWindowView
				.findViewById(R.id.rl_mark);
		RelativeLayout rate = (RelativeLayout) vPopupWindowView
				.findViewById(R.id.rl_rate);
		RelativeLayout points = (RelativeLayout) vPopupWindowView
				.findViewById(R.id.rl_points);
		
		View v_a = vPopupWindowView.findViewById(R.id.v_a);
		
		// The share row is hidden and its handler does nothing.
		share.setVisibility(View.GONE);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		config.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ConfigActivity.class);
				context.startActivity(intent);
				menu.dismiss();
			}
		});

		add_mark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The success dialog appears only when BookmarkUtil reports a successful insert
				// through this callback.
				BookmarkUtil m_bookmark = new BookmarkUtil(context, new BookmarkUtil.AddbookSuccessDel() {
					
					@Override
					public void addbookSuccess() {
						showSuccessDialog();
						menu.dismiss();
					}
				});
				m_bookmark.initDB(context);
				// With no AddBookMarkInterface the click does nothing and the menu stays open.
				if (mAddBookMarkInterface != null) {
					String title = mAddBookMarkInterface.getMarkTitle();
					String url = mAddBookMarkInterface.getMarkUrl();
					String creatTime = DateUtil.getNowDate();
					// The bookmark is written only when both title and url are non-empty; the
					// database is opened, inserted into and closed in that order.
					if (!StringUtils.isEmpty(title)
							&& !StringUtils.isEmpty(url)) {
						m_bookmark.openMyBookmark(context);
						m_bookmark.insert(title, url, creatTime);
						m_bookmark.closeMyBookmark();

					} else {
						ToastTools.showToast(context, "Can not add bookmark!");
						menu.dismiss();
					}
				}
			}
		});

		mark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBookmark();
				menu.dismiss();

			}
		});

		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToolUtils.showRate(context);
				menu.dismiss();

			}
		});

		// The points row and its divider v_a are shown only when the setting equals "1"; comparing
		// from the literal side also handles a null setting.
		if ("1".equals(ProjectSettingInfoPreUtl.getInstance(context)
				.getSpOASwitch())) {
			points.setVisibility(View.VISIBLE);
			v_a.setVisibility(View.VISIBLE);
		} else {
			points.setVisibility(View.GONE);
			v_a.setVisibility(View.GONE);
		}
		points.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, PointsActivity.class);

				context.startActivity(it);
				menu.dismiss();
			}
		});

		menu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				WindowManager.LayoutParams lp = ((Activity) context)
						.getWindow().getAttributes();
				lp.alpha = 1.0f;
				((Activity) context).getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Integer math, multiplying before dividing: on a 1080 by 1920 screen the width is
	 * 1080*260/750 = 374 and the height is 1920*248/1334 = 356.
	 */
	private void showSuccessDialog() {
		menu.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.dialog_addmark_success, null);
		dialogWidth = Contants.SCREEN_WIDTH * 260 / 750;
		dialogHeight = Contants.SCREEN_HEIGHT * 248 / 1334;
		dialog = builder.create();
		// Layout and content are applied after show(), once the dialog has built its window, so
		// they replace the builder's default layout.
		dialog.show();
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(dialogWidth, dialogHeight);
		dialog.getWindow().setContentView(view);
		// Auto-dismisses after 2000 ms on the looper of the thread that called this method.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, 2000);
	}

	/**
	 * Reads every bookmark and closes the database before launching ShowMarkActivity, so the
	 * activity receives a detached Serializable copy of the list.
	 */
	private void showBookmark() {
		BookmarkUtil m_bookmark = new BookmarkUtil(context);
		m_bookmark.initDB(context);

		m_bookmark.openMyBookmark(context);
		ArrayList<HashMap<String, String>> list = m_bookmark.getList();
		m_bookmark.closeMyBookmark();
		Intent intent = new Intent(context, ShowMarkActivity.class);
		Bundle bundler = new Bundle();

		bundler.putSerializable(LIST, list);
		intent.putExtras(bundler);
		context.startActivity(intent);
	}

	private void initBootompWindow() {
		vPopupWindowView = LayoutInflater.from(context).inflate(
				R.layout.act_main_bootom_window, null, false);
		this.context.getResources().getDimensionPixelOffset(
				R.dimen.publish_topic_width);
		// The bottom menu spans the full width.
		menu = new PopupWindow(vPopupWindowView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView lv_menu = (ListView) vPopupWindowView
				.findViewById(R.id.lv_menu);

		MyAdapter mAdapter = new MyAdapter();
		lv_menu.setAdapter(mAdapter);
		lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The selected index is stored even when it falls outside the page list.
				Contants.currentPagePosition = position;
				
				if (Contants.mWebPages !=null && Contants.mWebPages.size()>position) {
					// A row holding the default URL goes to the home page instead of loading its
					// URL.
					if (Contants.mWebPages.get(position).getUrl().equals(
							Contants.DEFAULT_URL)) {
						if(mLoadHistoryPageInterface !=null){
							mLoadHistoryPageInterface.goHomePage();
						}
					} else if (mLoadHistoryPageInterface != null) {
						mLoadHistoryPageInterface.onLoadPage(Contants.mWebPages.get(position)
								.getUrl());
					}
				}

				menu.dismiss();
			}
		});

		ImageButton bootom = (ImageButton) vPopupWindowView
				.findViewById(R.id.bootom_right_img);

		bootom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a new tab: totalPage always increases, but the home page is appended and
				// selected only when the list exists.
				Contants.totalPage++;
				WebPage page = new WebPage();
				page.setTitle(context.getString(R.string.home_page));
				page.setUrl(Contants.DEFAULT_URL);
				if(Contants.mWebPages !=null){
					Contants.mWebPages.add(page);
					Contants.currentPagePosition = Contants.mWebPages.size() - 1;
				}
				
				Intent intent = new Intent(context, MainActivity.class);
				context.startActivity(intent);
		
				mAddWindowInterface.setWindowNum();
			}
		});

		menu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				WindowManager.LayoutParams lp = ((Activity) context)
						.getWindow().getAttributes();
				lp.alpha = 1.0f;
				((Activity) context).getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * show more operation menus
	 * 
	 * @param parent anchor view of the menu
	 */
	public void showMoreMenu(View parent) {

		if (menu == null) {
			menu = new PopupWindow(vPopupWindowView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}

		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup on platform versions that need one.
		menu.setBackgroundDrawable(new BitmapDrawable());
		menu.setAnimationStyle(R.style.AnimationPreview);
		menu.setFocusable(true);
		// Applies the changed settings to a popup that may already exist.
		menu.update();
		int marginRight = this.context.getResources().getDimensionPixelOffset(
				R.dimen.publish_topic_margin_right);
		int marginBootom = this.context.getResources().getDimensionPixelOffset(
				R.dimen.publish_topic_margin_bootom);
		switch (showType) {
		case SHOW_TYPE_TOP:
			menu.showAsDropDown(parent, marginRight, 0);
			break;
		case SHOW_TYPE_BOTTOM:
			
			// The bottom menu is placed 248 dp above the anchor's screen top: at density 3 with
			// the anchor at y=1800, y = 1800 - 744 = 1056.
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
		
			menu.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - DensityUtils.dip2px(context, 248));
			
			break;
		case SHOW_TYPE_SHARE:
			// The share menu drops below the anchor, offset by the bottom margin.
			menu.showAsDropDown(parent, 0, marginBootom);
			break;
		default:
			break;
		}

		// dim the window behind the menu
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		// Dims the host window while the menu is up; each dismiss listener sets alpha back to 1.0.
		lp.alpha = 0.3f;
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * Supplies the title and URL for the bookmark being added.
	 */
	public interface AddBookMarkInterface {
		public String getMarkTitle();

		public String getMarkUrl();
	}

	/**
	 * Told to refresh the window count after a page is added or removed.
	 */
	public interface AddWindowInterface {
		public void setWindowNum();
	}
	
	/**
	 * Receives the cursor and position set on this object when share or delete is tapped.
	 */
	public interface onWidowShareListener {
		public void onShare(Cursor cursor, int position);

		public void onDelete(Cursor cursor, int position);
	}
	
	/**
	 * Loads a page URL, or the home page for rows holding the default URL.
	 */
	public interface LoadHistoryPageInterface {
		public void onLoadPage(String url);
		public void goHomePage();
	}
	/**
	 * Reads Contants.mWebPages on every call, so notifyDataSetChanged picks up removals made here
	 * or elsewhere.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Contants.mWebPages !=null? Contants.mWebPages.size():0;
		}

		@Override
		public Object getItem(int position) {
			return Contants.mWebPages !=null && Contants.mWebPages.size()>position ? Contants.mWebPages.get(position):0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Falls back to the application context when none is set.
			if(context == null){
				context = ChromeAppLication.getContext();
			}
			ViewHolder holder;
			// Recycled rows keep their holder in the view tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, null);

				holder = new ViewHolder();
				holder.ivDelete = (ImageView) convertView
						.findViewById(R.id.iv_delete);
				holder.tvWebName = (TextView) convertView
						.findViewById(R.id.tv_webkite);
				holder.tvWebUrl = (TextView) convertView
						.findViewById(R.id.tv_weburl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if(Contants.mWebPages !=null && Contants.mWebPages.size()>position){
				
				holder.tvWebName.setText(Contants.mWebPages.get(position).getTitle());
				
				// Both branches set visibility because a recycled row may still hide or show the
				// URL line from an earlier page.
				if (TextUtils.isEmpty(Contants.mWebPages.get(position).getUrl()) || Contants.mWebPages.get(position).getUrl().equals(Contants.DEFAULT_URL)) {
					holder.tvWebUrl.setVisibility(View.GONE);
				} else {
					holder.tvWebUrl.setText(Contants.mWebPages.get(position).getUrl());
					holder.tvWebUrl.setVisibility(View.VISIBLE);
				}
			}
			// Rebound on each call so a recycled row deletes its current position.
			holder.ivDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The last remaining page is never removed; tapping delete then only closes
					// the menu.
					if(Contants.mWebPages !=null && Contants.mWebPages.size() == 1){
						menu.dismiss();
					}else if(Contants.mWebPages !=null && Contants.mWebPages.size() >position){
						
						Contants.mWebPages.remove(position);
						mAddWindowInterface.setWindowNum();
						notifyDataSetChanged();
						
					}
					

				}
			});

			return convertView;
		}

		/**
		 * Caches a row's three child views.
		 */
		class ViewHolder {
			ImageView ivDelete;
			TextView tvWebName;
			TextView tvWebUrl;
		}

	}

}
