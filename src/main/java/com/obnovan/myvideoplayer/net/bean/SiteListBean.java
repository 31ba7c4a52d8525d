/*
 * Holds a list of SiteBean entries plus six string fields on top of BaseBean. Accessors read and
 * write the fields directly, with no checks. toString prints the inherited ret_code and the site
 * list but none of the string fields.
 */
package com.obnovan.myvideoplayer.net.bean;

import java.util.ArrayList;

public class SiteListBean extends BaseBean {

    private ArrayList<SiteBean> sites;
    private String a9;
    private String sa;
    private String oa;
    private String op;
    private String ia;
    private String ba;

    /**
     * The accessor pair get_9a and set_9a reads and writes the field a9. The property name seen
     * through the accessors is therefore not the same as the field name.
     */
    public String get_9a() {
        return a9;
    }

    public void set_9a(String _9a) {
        a9 = _9a;
    }

    public String getSa() {
        return sa;
    }

    public void setSa(String sa) {
        this.sa = sa;
    }

    public String getOa() {
        return oa;
    }

    public void setOa(String oa) {
        this.oa = oa;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getIa() {
        return ia;
    }

    public void setIa(String ia) {
        this.ia = ia;
    }

    public String getBa() {
        return ba;
    }

    public void setBa(String ba) {
        this.ba = ba;
    }

    public ArrayList<SiteBean> getSites() {
        return sites;
    }

    public void setSites(ArrayList<SiteBean> sites) {
        this.sites = sites;
    }

    @Override
    public String toString() {
        return "ret_code = "+getRet_code()+
                " SiteListBean [sites=" + sites + "]";
    }


}
