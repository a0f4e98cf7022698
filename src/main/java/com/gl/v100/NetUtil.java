/*
 * Adds nothing; it exposes NetworkUtil's static helper under another name.
 */
package com.gl.v100;

public class NetUtil extends NetworkUtil {}
