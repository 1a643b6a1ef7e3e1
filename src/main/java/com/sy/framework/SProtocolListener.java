/*
 * Called once the user taps the agree button of the protocol dialog.
 */
package com.sy.framework;

/**
 * 用户协议同意回调
 */
public interface SProtocolListener {

	void onAccepted();
}
