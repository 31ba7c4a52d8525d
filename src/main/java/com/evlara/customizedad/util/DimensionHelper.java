package com.evlara.customizedad.util;

import android.content.Context;

public class DimensionHelper
{
    private static DimensionHelper instance;
    private final float density;

    private DimensionHelper(Context context)
    {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Density comes from the first context passed; later contexts are ignored.
     */
    public static synchronized DimensionHelper getInstance(Context context)
    {
        if (instance == null)
            instance = new DimensionHelper(context);
        return instance;
    }

    public int dpToPx(int dp)
    {
        // Adds 0.5 before truncating, e.g. 3dp at density 1.5 gives 5px.
        return (int) (dp * density + 0.5f);
    }
}
