/*
 * RecyclerView adapter that shows one row per TaskBean with an icon, name, size, detail and a
 * "+points" label. onCreateViewHolder inflates item_own_point and keeps its child views in a
 * ViewHolder, and onBindViewHolder fills them from the bean at that position and makes a tap open
 * the bean's url through ToolUtils.showMarket. The list passed to the constructor is stored as
 * that reference, so its current size is what getItemCount reports.
 */
package com.obnovan.myvideoplayer.activity.points;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.net.bean.TaskBean;
import com.obnovan.myvideoplayer.utils.ImageLoadingConfig;
import com.obnovan.myvideoplayer.utils.StringUtils;
import com.obnovan.myvideoplayer.utils.ToolUtils;

import java.util.List;

public class AdapterActivePersonRecycler extends RecyclerView.Adapter<AdapterActivePersonRecycler.ViewHolder> {
    private LayoutInflater mInflater;
    private List<TaskBean> mDatas;
    Context context;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call replaces it.
     */
    private View view;

    public void setmActiveItemClicked(ActiveItemClicked mActiveItemClicked) {
        this.mActiveItemClicked = mActiveItemClicked;
    }

    ActiveItemClicked mActiveItemClicked;

    public AdapterActivePersonRecycler(
            LayoutInflater mInflater, List<TaskBean> datas, Context context) {
        this.mInflater = mInflater;
        mDatas = datas;
        this.context = context;

    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface ActiveItemClicked {
        void OnItemClicked(String name, String size, String url);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView user_photo;
        TextView tv_name;
        TextView tv_size;
        TextView tv_des;
        TextView tv_add_points_num;


        /**
         * The child view fields are filled in onCreateViewHolder after construction, so they stay
         * null until that method assigns them.
         */
        public ViewHolder(View itemView) {

            super(itemView);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still lets the layout's params apply.
        view = mInflater.inflate(
                R.layout.item_own_point, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.user_photo = (ImageView) view.findViewById(R.id.user_photo);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.tv_size = (TextView) view.findViewById(R.id.tv_size);
        viewHolder.tv_des = (TextView) view.findViewById(R.id.tv_des);
        viewHolder.tv_add_points_num = (TextView) view.findViewById(R.id.tv_add_points_num);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final TaskBean taskBean = mDatas.get(i);
        if (taskBean != null) {

            // The icon is loaded only for a non-empty URL; otherwise the default icon is shown.
            if (!StringUtils.isEmpty(taskBean.getIcon())) {
                ImageLoadingConfig.displayImage(taskBean.getIcon(), viewHolder.user_photo, R.drawable.ic_icon_site);
            } else {
                // Cancelling a pending load is needed because holders are recycled: a load started
                // for an earlier row could otherwise finish later and replace the default icon.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.user_photo);
                viewHolder.user_photo.setImageResource(R.drawable.ic_icon_site);
            }
            // Every text field is set on both branches, so a recycled row never keeps the text of
            // the bean it showed before.
            if (!StringUtils.isEmpty(taskBean.getName())) {
                viewHolder.tv_name.setText(taskBean.getName());
            } else {
                viewHolder.tv_name.setText("");
            }
            if (!StringUtils.isEmpty(taskBean.getSize())) {
                viewHolder.tv_size.setText(taskBean.getSize());
            } else {
                viewHolder.tv_size.setText("");
            }
            if (!StringUtils.isEmpty(taskBean.getDetail())) {
                viewHolder.tv_des.setText(taskBean.getDetail());
            } else {
                viewHolder.tv_des.setText("");
            }
            if (!StringUtils.isEmpty(taskBean.getPoints())) {
                // For example, points "20" is shown as "+20"; an empty value clears the label.
                viewHolder.tv_add_points_num.setText("+" + taskBean.getPoints());
            } else {
                viewHolder.tv_add_points_num.setText("");
            }

            // A new listener is set on every bind, replacing the previous bean's; the final
            // taskBean captured here supplies the url.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolUtils.showMarket(context, taskBean.getUrl());
                }
            });

        }

    }


}
