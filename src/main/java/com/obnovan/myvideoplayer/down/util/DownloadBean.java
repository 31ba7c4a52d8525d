/*
 * Plain holder of four public int fields (index, starPos, endPos and amount) with no behavior.
 */
package com.obnovan.myvideoplayer.down.util;

public class DownloadBean {

    public int  index;

    public int starPos;

    public int endPos;

    public int amount;
}
