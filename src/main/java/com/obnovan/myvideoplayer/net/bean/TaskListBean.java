package com.obnovan.myvideoplayer.net.bean;

import java.util.ArrayList;

public class TaskListBean extends BaseBean {

    /**
     * Null when the response has no tasks key.
     */
    private ArrayList<TaskBean> tasks;

    public ArrayList<TaskBean> getTasks() {
        return tasks;
    }

}
