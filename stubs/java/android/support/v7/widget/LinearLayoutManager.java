// Stand-in for recyclerview-v7's LinearLayoutManager (not served): holds the orientation RecyclerView lays items in.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    int mOrientation = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Any int is kept here; recyclerview-v7 throws IllegalArgumentException for values other than
     * HORIZONTAL and VERTICAL.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }
}
