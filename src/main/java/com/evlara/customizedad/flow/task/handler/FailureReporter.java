package com.evlara.customizedad.flow.task.handler;

import com.evlara.customizedad.ContentAdModel;
import com.evlara.customizedad.base.util.log.AdLog;
import com.evlara.customizedad.flow.AdFlowManager;

import java.util.ArrayList;

/**
 * Mode 1: a failed request gives the registered listeners an empty list.
 */
public class FailureReporter {
    private static final FailureReporter instance = new FailureReporter();

    public static FailureReporter getInstance() {
        return instance;
    }

    public void report(int resultCode) {
        AdLog.info("content ads failed: " + resultCode);
        // An empty list rather than null, shared by every listener, so listeners need no null
        // check.
        AdFlowManager.dispatch(new ArrayList<ContentAdModel>());
    }
}
