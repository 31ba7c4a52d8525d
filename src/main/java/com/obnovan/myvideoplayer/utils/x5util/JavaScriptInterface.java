/*
 * A documented annotation with no members, marked for API 17 and annotated with itself.
 */
package com.obnovan.myvideoplayer.utils.x5util;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.Documented;

@Documented
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
@JavaScriptInterface
public @interface JavaScriptInterface {
	
}
