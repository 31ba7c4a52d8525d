/*
 * Points-wall screen that requests the user's task list and shows it in a RecyclerView through
 * AdapterActivePersonRecycler. initViews sets up a vertical MyLayoutManager and its own back
 * button and title, since getHasTopBar returns false. initDatas sends the stored user id as "uid"
 * to RequestWrap.requestTasks, and a successful response stores the tasks before updateListData
 * attaches a new adapter over them.
 */
package com.obnovan.myvideoplayer.activity.points;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.base.BaseActivity;
import com.obnovan.myvideoplayer.net.OkHttpClientManager;
import com.obnovan.myvideoplayer.net.bean.TaskBean;
import com.obnovan.myvideoplayer.net.bean.TaskListBean;
import com.obnovan.myvideoplayer.net.requestwrap.RequestWrap;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;
import com.obnovan.myvideoplayer.utils.ToastTools;
import com.obnovan.myvideoplayer.widget.MyLayoutManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;

public class OwnPointsActivity extends BaseActivity {


    private RecyclerView point_list;
    private ArrayList<TaskBean> mList;

    @Override
    public void initViews() {
        LayoutInflater.from(this);

        point_list = (RecyclerView) findViewById(R.id.point_list);
        MyLayoutManager mLayoutManager = new MyLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        point_list.setLayoutManager(mLayoutManager);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        // The screen draws its own top bar, so its back button simply finishes this Activity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_right.setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Points wall");
    }

    @Override
    public void initDatas() {
        HashMap<String, String> mRequestTasksParams = new HashMap<>();
        // The uid is read from ProjectSettingInfoPreUtl, where PointsActivity stores the uid from
        // a successful points response.
        mRequestTasksParams.put("uid", ProjectSettingInfoPreUtl.getInstance(this).getSpUserId());
        RequestWrap.requestTasks(this, mRequestTasksParams, new OkHttpClientManager.ResultCallback<TaskListBean>() {


            @Override
            public void onError(Request request, Exception e) {
                ToastTools.showToast(mActivity, getString(R.string.network_connect_error));
            }

            @Override
            public void onResponse(TaskListBean response) {
                // Only ret_code "0" fills the list. Other codes leave the list empty with no
                // message; onError shows a toast.
                if ("0".equals(response.getRet_code())) {
                    // mList stays null until this line runs, so updateListData is called only
                    // after it is set.
                    mList = response.getTasks();
                    updateListData();
                }
            }
        });
    }

    /**
     * Builds a fresh adapter on each call rather than updating an existing one; it reads mList as
     * it is at that moment.
     */
    protected void updateListData() {
        AdapterActivePersonRecycler mAdapter = new AdapterActivePersonRecycler(inflater, mList, this);
        point_list.setAdapter(mAdapter);

    }

    @Override
    public void initEvents() {

    }

    @Override
    protected boolean getHasTopBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_own_layout;
    }
}
