package com.gl.v100;

/** AppConfig with the server base address. */
public class AppGlobals extends AppConfig { public static String baseUrl = ""; }
