/*
 * Callback type with a single method that takes a tag string.
 */
package com.obnovan.myvideoplayer.utils.x5util;

public interface WebViewJavaScriptFunction {

	void onJsFunctionCalled(String tag);
    
}
