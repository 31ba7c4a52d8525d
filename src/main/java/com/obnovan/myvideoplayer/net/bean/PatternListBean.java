/*
 * Holds a list of PatternBean entries on top of BaseBean. Its toString prints only that list, not
 * any inherited fields.
 */
package com.obnovan.myvideoplayer.net.bean;

import java.util.ArrayList;

public class PatternListBean extends BaseBean {

    private ArrayList<PatternBean> patterns;

    public ArrayList<PatternBean> getPatterns() {
        return patterns;
    }

    public void setPatterns(ArrayList<PatternBean> patterns) {
        this.patterns = patterns;
    }

    @Override
    public String toString() {
        return "PatternListBean [patterns=" + patterns + "]";
    }

}
