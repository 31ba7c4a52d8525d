/*
 * Shows a bookmark list passed in the launching Intent, newest first, and opens a tapped entry's
 * Url in X5WebViewActivity. initViews reads the list from the "List" extra, reverses it in place
 * and hands it to MarkListAdapter, which reads the same m_list for its row count and row contents.
 * A row's delete button removes that bookmark through BookmarkUtil by its CreateTime, drops it
 * from m_list and refreshes the adapter, so the rows and m_list stay in step. onResume and onPause
 * report page start and end to MobclickAgent under TAG.
 */
package com.obnovan.myvideoplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.X5WebViewActivity;
import com.obnovan.myvideoplayer.base.BaseActivity;
import com.obnovan.myvideoplayer.utils.BookmarkUtil;
import com.obnovan.myvideoplayer.utils.UserInfoTrasformUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ShowMarkActivity extends BaseActivity{
	private static final String TAG = "ShowMarkActivity";
	private ArrayList<HashMap<String, String>> m_list = null;
	private MarkListAdapter madapter;
	private final String LIST="List";
	private BookmarkUtil bookmarkUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The BookmarkUtil is built once here with this Activity and is shared by every row's
		// delete button.
		bookmarkUtil=new BookmarkUtil(this);
	}
	@Override
	public void initViews() {
		isHasTopBar=true;
		rlRight.setVisibility(View.GONE);
		tvTitle.setText("Bookmarks");
		// The extra must hold a serialized ArrayList of maps; the rows and the click handler read
		// the keys "Title", "Url" and "CreateTime" from each map.
		m_list = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra(LIST);
		// Reversing puts the last stored entry first, and the date label logic in getView compares
		// each row with the one above it in this reversed order.
		Collections.reverse(m_list);
		ListView markList = (ListView) findViewById(R.id.mark_list);
		madapter = new MarkListAdapter();
		markList.setAdapter(madapter);
		markList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes m_list directly; the adapter's rows match m_list because every
				// delete also calls notifyDataSetChanged.
				setX5Activity(m_list.get(position).get("Url"));
				
			}

			
		});
	}
	protected void setX5Activity(String url) {
		Intent intent=new Intent(ShowMarkActivity.this,X5WebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	@Override
	public void initDatas() {
		
	}

	@Override
	public void initEvents() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_show_mark;
	}

	@Override
	protected boolean getHasTopBar() {
		return true;
	}

	class MarkListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on each call, so labels and listeners from a previous row
			// never carry over.
			View convert = inflater.inflate(R.layout.act_mark_list_item, null);
			TextView mark_createtime=(TextView) convert.findViewById(R.id.mark_createtime);
			mark_createtime.setVisibility(View.GONE);
			HashMap<String, String> listItem = m_list.get(position);
			String title = listItem.get("Title");
			String url = listItem.get("Url");
			final String  time= listItem.get("CreateTime");
			// The first row always shows its time, prefixed with the today string when isToady
			// accepts its CreateTime. A later row, e.g. position 4, shows its time only when
			// isDuringMoreOne returns true for the CreateTime at position 3 and its own; otherwise
			// the label stays hidden.
			if (position ==0) {
				mark_createtime.setVisibility(View.VISIBLE);
					if (UserInfoTrasformUtil.isToady(m_list.get(position).get("CreateTime"), ShowMarkActivity.this)) {
						mark_createtime.setText(getString(R.string.today)+
								UserInfoTrasformUtil.getTime(time,mActivity));
					}else{
						mark_createtime.setText(UserInfoTrasformUtil.getTime(time,mActivity));
					}
			}else if(position >0 && UserInfoTrasformUtil.isDuringMoreOne(m_list.get(position-1).get("CreateTime"),
						m_list.get(position).get("CreateTime"))){
				mark_createtime.setVisibility(View.VISIBLE);
				mark_createtime.setText(UserInfoTrasformUtil.getTime(time,mActivity));
			}else{
				mark_createtime.setVisibility(View.GONE);
			}

			TextView marktitle = (TextView) convert.findViewById(R.id.Title);
			TextView markUrl = (TextView) convert.findViewById(R.id.Url);
			ImageView delete=(ImageView) convert.findViewById(R.id.delete);
			delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The bookmark is deleted by its CreateTime value, and closeMyBookmark is
					// called before the list in memory changes.
					bookmarkUtil.delete(new String[]{time});
					bookmarkUtil.closeMyBookmark();
					// Removing from m_list and notifying the adapter rebuilds the rows, so date
					// labels are worked out again against their new neighbours.
					m_list.remove(position);
					madapter.notifyDataSetChanged();
				}
			});
			
			marktitle.setText(title);
			markUrl.setText(url);
			return convert;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	
}
