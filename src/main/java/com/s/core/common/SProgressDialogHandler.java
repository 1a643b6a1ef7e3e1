/*
 * Base class that only keeps the Context passed in, for subclasses to read through getContext.
 */
package com.s.core.common;

import android.content.Context;

/**
 * 请求处理基类，持有发起请求的Context
 */
public class SProgressDialogHandler {

	private Context context;

	public SProgressDialogHandler(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
