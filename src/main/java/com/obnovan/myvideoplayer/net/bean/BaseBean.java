package com.obnovan.myvideoplayer.net.bean;

public class BaseBean {

    /**
     * Gson maps the JSON key of the same name here; there is no setter.
     */
    private String ret_code;

    public String getRet_code() {
        return ret_code;
    }

}
