package com.evlara.customizedad.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class BitmapUtils
{
    /**
     * A copy of the bitmap with rounded corners, as the store shows app icons.
     */
    public static Bitmap toIconBitmap(Bitmap source)
    {
        int width = source.getWidth();
        int height = source.getHeight();
        // The result has the source's size, and pixels outside the rounded rect stay transparent
        // in this ARGB_8888 copy.
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The corner radius is a sixth of the shorter side, e.g. 120x90 gives 15.
        float radius = Math.min(width, height) / 6f;
        new Canvas(icon).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return icon;
    }
}
