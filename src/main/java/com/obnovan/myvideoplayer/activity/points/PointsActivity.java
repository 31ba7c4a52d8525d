/*
 * initViews fills the two entries from a shared item layout, sets the top bar and prepares the
 * empty and loading views; initDatas calls requestData, and the empty view calls it again on
 * retry. A successful points response writes the points into the top bar's right text and saves
 * the returned uid in ProjectSettingInfoPreUtl, where the offers wall entry and OwnPointsActivity
 * read it. A network error, a null response or a ret_code of "-1" shows a toast and the empty
 * view.
 */
package com.obnovan.myvideoplayer.activity.points;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.base.BaseActivity;
import com.obnovan.myvideoplayer.net.OkHttpClientManager;
import com.obnovan.myvideoplayer.net.bean.PointsBean;
import com.obnovan.myvideoplayer.net.requestwrap.RequestWrap;
import com.obnovan.myvideoplayer.utils.ProjectSettingInfoPreUtl;
import com.obnovan.myvideoplayer.utils.ToastTools;
import com.squareup.okhttp.Request;

import java.util.HashMap;

import net.evlara.android.listener.Interface_ActivityListener;
import net.evlara.android.os.OffersBrowserConfig;
import net.evlara.android.os.OffersManager;

/**
 * Shows the user's point balance and two task sources: the Evlara offers wall and the install task
 * list in OwnPointsActivity.
 */
public class PointsActivity extends BaseActivity {
    private Context context;
    private View item_layout_own;
    private View item_layout_evlara;

    @Override
    public void initViews() {
        context = PointsActivity.this;
        // Both entries use the same child ids, so each lookup is made inside its own layout; the
        // Activity's findViewById would return the first match for both.
        item_layout_evlara = findViewById(R.id.layout_item_evlara);
        ImageView item_iv_icon_evlara = (ImageView) item_layout_evlara.findViewById(R.id.iv_points_icon);
        item_iv_icon_evlara.setImageResource(R.drawable.ic_evlara_icon);
        TextView item_tv_name_evlara = (TextView) item_layout_evlara.findViewById(R.id.tv_points_name);
        item_tv_name_evlara.setText("Evlara Tasks");

        item_layout_own = findViewById(R.id.layout_item_own);
        ImageView item_iv_icon_own = (ImageView) item_layout_own.findViewById(R.id.iv_points_icon);
        item_iv_icon_own.setImageResource(R.drawable.ic_point_item);
        TextView item_tv_name_own = (TextView) item_layout_own.findViewById(R.id.tv_points_name);
        item_tv_name_own.setText("Install Tasks");

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("Get Points");
        rlRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.ic_point_icon);

        // Passing requestData as the retry callback lets a retry reuse the same loading and result
        // handling as the first load.
        initEmptyView(new IRequestData() {
            @Override
            public void onRequestData() {
                requestData();
            }
        });
        initLoadingView();
    }

    @Override
    public void initDatas() {
        requestData();
    }

    private void requestData() {
        // The loading view is shown first and hidden in both callbacks, so it does not stay up
        // after a reply or an error.
        setLoadingViewVisible();
        HashMap<String, String> mRequestPointsParams = new HashMap<>();
        // The request parameters sent are the ones getPonitsOtherParams builds for the "get"
        // action.
        HashMap<String, String> othersParams = RequestWrap.getPonitsOtherParams(context, "get");
        RequestWrap.requestPoints(context, othersParams, new OkHttpClientManager.ResultCallback<PointsBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastTools.showToast(context, context.getResources().getString(R.string.network_connect_error));
                setEmptyViewVisible();
                setLoadingViewGone();
            }

            @Override
            public void onResponse(PointsBean response) {
                setLoadingViewGone();
                // Only a null body or ret_code "-1" counts as failure; any other code, e.g. "0",
                // is taken as success and its points and uid are used.
                if (response == null || "-1".equals(response.getRet_code())) {
                    ToastTools.showToast(context, context.getResources().getString(R.string.network_connect_error));
                    setEmptyViewVisible();
                } else {
                    tvRight.setText(response.getPoints());
                    setEmptyViewGone();
                    // Storing the uid here is what the offers entry and the install task list
                    // depend on; until a response succeeds the stored id may be empty, which the
                    // offers click checks.
                    ProjectSettingInfoPreUtl.getInstance(context).setSpUserId(response.getUid());
                }
            }
        });
    }


    @Override
    public void initEvents() {
        item_layout_evlara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = ProjectSettingInfoPreUtl.getInstance(context).getSpUserId();
                // With no user id the offers wall is not opened; a toast reports the empty id
                // instead.
                if (TextUtils.isEmpty(userId)) {
                    ToastTools.showToast(context, "UserId is Empty");
                } else {
                    OffersManager.getInstance(context).setCustomUserId(userId);
                    // The browser title settings are applied before showOffersWall so the wall
                    // opens with them.
                    OffersBrowserConfig.setBrowserTitleBackgroundColor(getResources().getColor(R.color.common_app_color));
                    OffersBrowserConfig.setBrowserTitleText("Points wall");
                    OffersBrowserConfig.setPointsLayoutVisibility(true);
                    // The points label changes only through requestData; closing the wall runs
                    // nothing here.
                    OffersManager.getInstance(context).showOffersWall(new Interface_ActivityListener() {
                        @Override
                        public void onActivityDestroy(Context context) {
                        }
                    });
                }
            }
        });


        item_layout_own.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install task list loads its own data from the stored uid, so nothing is
                // passed in the Intent.
                Intent intent = new Intent(PointsActivity.this, OwnPointsActivity.class);
               startActivity(intent);
            }
        });
    }

    @Override
    protected boolean getHasTopBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_points;
    }

}
