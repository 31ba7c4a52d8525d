package com.evlara.customizedad.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The store's built-in drawables as plain placeholders made in code: a 3x3 nine-patch (a one-pixel
 * border round a stretched centre) per theme colour, and a plain bitmap for the icon placeholder.
 */
public class BuiltinPatches {
    // 按钮背景（主题色边框）
    public static Drawable getRedButtonPatch(Context c) {
        return patch(c, ThemeStyle.colorRed, Color.WHITE);
    }

    public static Drawable getBlueButtonPatch(Context c) {
        return patch(c, ThemeStyle.colorBlue, Color.WHITE);
    }

    public static Drawable getGreenButtonPatch(Context c) {
        return patch(c, ThemeStyle.colorGreen, Color.WHITE);
    }

    public static Drawable getOrangeButtonPatch(Context c) {
        return patch(c, ThemeStyle.colorOrange, Color.WHITE);
    }

    public static Drawable getPurpleButtonPatch(Context c) {
        return patch(c, ThemeStyle.colorPurple, Color.WHITE);
    }

    // 卡片、评分条、logo
    public static Drawable getCardPatch(Context c) {
        return patch(c, ThemeStyle.colorLightGray, Color.WHITE);
    }

    public static Drawable getRatingBarDrawable(Context c) {
        return patch(c, ThemeStyle.colorLightGray, ThemeStyle.colorLightGray);
    }

    public static Drawable getLogoDrawable(Context c) {
        return patch(c, Color.WHITE, Color.TRANSPARENT);
    }

    // 标题栏背景（主题色）
    public static NinePatchDrawable getRedTitleBarPatch(Context c) {
        return patch(c, ThemeStyle.colorRed, ThemeStyle.colorRed);
    }

    public static NinePatchDrawable getBlueTitleBarPatch(Context c) {
        return patch(c, ThemeStyle.colorBlue, ThemeStyle.colorBlue);
    }

    public static NinePatchDrawable getGreenTitleBarPatch(Context c) {
        return patch(c, ThemeStyle.colorGreen, ThemeStyle.colorGreen);
    }

    public static NinePatchDrawable getOrangeTitleBarPatch(Context c) {
        return patch(c, ThemeStyle.colorOrange, ThemeStyle.colorOrange);
    }

    public static NinePatchDrawable getPurpleTitleBarPatch(Context c) {
        return patch(c, ThemeStyle.colorPurple, ThemeStyle.colorPurple);
    }

    public static NinePatchDrawable getBlackTitleBarPatch(Context c) {
        return patch(c, ThemeStyle.colorBlack, ThemeStyle.colorBlack);
    }

    // 图标占位图
    public static Drawable getIconPlaceholder(Context c) {
        // This is 60x60 pixels, not dp, whatever the screen density.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ThemeStyle.colorLightGray);
        return new BitmapDrawable(c.getResources(), bitmap);
    }

    /**
     * Builds a 3x3 bitmap with border on the outer ring and fill in the centre pixel; equal
     * colours give one flat stretched colour.
     */
    private static NinePatchDrawable patch(Context c, int border, int fill) {
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(border);
        bitmap.setPixel(1, 1, fill);
        // serialized Res_png_9patch: the middle row and column stretch; 9 regions, no colour hint
        ByteBuffer chunk = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
        // Header bytes: wasDeserialized 0, two x-divs, two y-divs, then the region count, which
        // must be 3 x 3 for these divs.
        chunk.put((byte) 0).put((byte) 2).put((byte) 2).put((byte) 9);
        // The header is 32 bytes, so x-divs start at 32 and the two y-divs start at 32 + 2*4 = 40.
        chunk.putInt(32).putInt(40);
        // Padding left, right, top and bottom are all zero.
        chunk.putInt(0).putInt(0).putInt(0).putInt(0);
        // Colours start after the y-divs at 40 + 8 = 48, and 48 + 9*4 = 84, the buffer size.
        chunk.putInt(48);
        // Divs [1,2) on each axis mean only the centre row and column stretch, so the border stays
        // one pixel wide.
        chunk.putInt(1).putInt(2).putInt(1).putInt(2);
        for (int i = 0; i < 9; i++) {
            chunk.putInt(1);
        }
        // The empty Rect gives zero padding, matching the chunk.
        return new NinePatchDrawable(c.getResources(), bitmap, chunk.array(), new Rect(), null);
    }
}
