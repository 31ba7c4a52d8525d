package com.evlara.customizedad.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Maps the global themeIndex to a color and to drawables. Only indices 11 to 15 select distinct
 * values; every other value, including 16, falls back.
 */
public class ThemeStyle
{
    public static final int colorBlack;
    public static final int colorBlue;
    public static final int colorGreen;
    public static final int colorLightGray;
    public static final int colorOrange;
    public static final int colorPurple;
    public static final int colorRed;
    /**
     * Read on every getter call, so a new value affects only styling done afterwards.
     */
    public static int themeIndex;

    static
    {
        colorLightGray = Color.parseColor("#f0f1f2");
        colorBlue = Color.parseColor("#2879bd");
        colorGreen = Color.parseColor("#60b83a");
        colorRed = Color.parseColor("#bd3838");
        colorPurple = Color.parseColor("#6c48b5");
        colorBlack = Color.parseColor("#060202");
        colorOrange = Color.parseColor("#fc8a2d");
    }

    public static int getPrimaryColor()
    {
        switch (themeIndex)
        {
            // Listed first but still taken only for unmatched values.
            default:
                return colorRed;
            case 11:
                return colorRed;
            case 12:
                return colorBlue;
            case 13:
                return colorGreen;
            case 14:
                return colorOrange;
            case 15:
                return colorPurple;
            // Case 16 has no statement, so it leaves the switch and reaches the red fallback
            // below, the same result as default.
            case 16:
        }
        return colorRed;
    }

    public static Drawable getThemeDrawable(Context context)
    {
        switch (themeIndex)
        {
            default:
                return BuiltinPatches.getRedButtonPatch(context);
            case 11:
                return BuiltinPatches.getRedButtonPatch(context);
            case 12:
                return BuiltinPatches.getBlueButtonPatch(context);
            case 13:
                return BuiltinPatches.getGreenButtonPatch(context);
            case 14:
                return BuiltinPatches.getOrangeButtonPatch(context);
            case 15:
                return BuiltinPatches.getPurpleButtonPatch(context);
            // Case 16 falls out of the switch to the red button fallback below, the same result
            // as default.
            case 16:
        }
        return BuiltinPatches.getRedButtonPatch(context);
    }

    public static NinePatchDrawable getThemeNinePatch(Context context)
    {
        switch (themeIndex)
        {
            default:
                return BuiltinPatches.getRedTitleBarPatch(context);
            case 11:
                return BuiltinPatches.getRedTitleBarPatch(context);
            case 12:
                return BuiltinPatches.getBlueTitleBarPatch(context);
            case 13:
                return BuiltinPatches.getGreenTitleBarPatch(context);
            case 14:
                return BuiltinPatches.getOrangeTitleBarPatch(context);
            case 15:
                return BuiltinPatches.getPurpleTitleBarPatch(context);
            // Case 16 is the only path to the black title bar; default returns the red one
            // instead.
            case 16:
        }
        return BuiltinPatches.getBlackTitleBarPatch(context);
    }
}
