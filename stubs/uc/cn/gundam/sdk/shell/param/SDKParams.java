/* Stand-in for the UC channel SDK (sign-in and billing), which cannot be had here. */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
