/*
 * Adds nothing; it exposes UserConfig's static helpers under another name.
 */
package com.gl.v100;

public class PrefKeys extends UserConfig {}
