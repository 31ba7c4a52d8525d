/*
 * Empty holder whose private constructor stops it being instantiated elsewhere.
 */
package com.obnovan.myvideoplayer.utils.x5util;

public class X5WebModule {

    private X5WebModule() { }

}
