/*
 * Declares a prompt callback type and a message prefix; the prompt check returns false for every
 * string.
 */
package com.obnovan.myvideoplayer.utils.x5util;

public class SecurityJsToJavaKit {

    private JsPromptListener jsPromptListener;

    private static final String JS_FEATURE = "JsMsg::";

    public interface JsPromptListener {
        void onJsPromptHappend();
    }

    public static boolean isJsMsgCommunication(String promptStr) {
        return false;
    }

}
