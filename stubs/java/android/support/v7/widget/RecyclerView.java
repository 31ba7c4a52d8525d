// Stand-in for recyclerview-v7's RecyclerView (not served): a LinearLayout that creates and binds one
// item view per adapter position, in a line in the layout manager's orientation (no recycling, no scrolling).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private LayoutManager mLayout;
    private Adapter mAdapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        fill();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.mView = null;
        mAdapter = adapter;
        if (adapter != null) adapter.mView = this;
        fill();
    }

    @SuppressWarnings("unchecked")
    void fill() {
        removeAllViews();
        setOrientation(mLayout instanceof LinearLayoutManager ? ((LinearLayoutManager) mLayout).mOrientation : VERTICAL);
        if (mLayout == null || mAdapter == null) return;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            // Every position gets a new holder with viewType 0 here; recyclerview-v7 passes
            // getItemViewType(position) and reuses holders.
            ViewHolder holder = mAdapter.onCreateViewHolder(this, 0);
            mAdapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        RecyclerView mView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            if (mView != null) mView.fill();
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class LayoutManager {
    }
}
