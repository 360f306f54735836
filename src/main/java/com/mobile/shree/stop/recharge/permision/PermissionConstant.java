/*
 * Holds one shared integer constant, KEY_PERMISSION, set to 100.
 */
package com.mobile.shree.stop.recharge.permision;

public class PermissionConstant {

	public static final int KEY_PERMISSION = 100;
}
