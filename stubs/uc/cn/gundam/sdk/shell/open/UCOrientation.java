/* Stand-in for the UC channel SDK (sign-in and billing), which cannot be had here. */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
	PORTRAIT
}
