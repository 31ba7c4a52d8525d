package com.evlara.customizedad.flow.common;

public class ResultCodeMessages {
    public static String getMessage(int resultCode) {
        // 0 is success and -1 means no usable response; any other code reads as a server error.
        if (resultCode == 0) {
            return "success";
        }
        if (resultCode == -1) {
            return "no response or no result code";
        }
        return "server error " + resultCode;
    }
}
