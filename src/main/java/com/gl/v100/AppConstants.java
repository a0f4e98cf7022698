/*
 * Adds only an app name field to the shared AppConfig statics.
 */
package com.gl.v100;

public class AppConstants extends AppConfig { public static String appName = ""; }
