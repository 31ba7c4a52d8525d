/*
 * Empty public class with no fields or methods.
 */
package com.obnovan.myvideoplayer.utils.x5util;

public class X5WebViewDataBase {

}
