// Stand-in for the evlara offers-wall SDK (not served): title and points-layout settings of the wall screen.
package net.evlara.android.os;

public class OffersBrowserConfig {
    static int sTitleBackgroundColor;
    static String sTitleText;
    static boolean sPointsLayoutVisible;

    public static void setBrowserTitleBackgroundColor(int color) {
        sTitleBackgroundColor = color;
    }

    public static void setBrowserTitleText(String text) {
        sTitleText = text;
    }

    public static void setPointsLayoutVisibility(boolean visible) {
        sPointsLayoutVisible = visible;
    }
}
