/*
 * Subclass of GlobalVariables that declares no members of its own.
 */
package com.gl.v100;

public class DeviceInfo extends GlobalVariables {}
