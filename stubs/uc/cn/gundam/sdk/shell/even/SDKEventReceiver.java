/* Stand-in for the UC channel SDK (sign-in and billing), which cannot be had here. */
package cn.gundam.sdk.shell.even;

/** Its methods marked with {@link Subscribe} receive the SDK's events. */
public abstract class SDKEventReceiver {
}
