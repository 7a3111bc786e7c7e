/* Stand-in for the UC channel SDK (sign-in and billing), which cannot be had here. */
package cn.gundam.sdk.shell.open;

/** The stand-in ignores these settings. */
public class ParamInfo {
	public void setGameId(int gameId) {
	}

	public void setEnableUserChange(boolean enableUserChange) {
	}

	public void setOrientation(UCOrientation orientation) {
	}
}
