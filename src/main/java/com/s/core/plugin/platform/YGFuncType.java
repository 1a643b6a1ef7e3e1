package com.s.core.plugin.platform;

/**
 * 提供给平台的功能定义
 * 
 */
public class YGFuncType {
	/**
	 * 检查渠道APP是否安装
	 */
	public static final int IS_CHANNEL_APP_INSTALLED = 1000;

	/**
	 * 启动或下载APP
	 */
	public static final int LAUNCH_OR_DOWNLOAD_APP = 1001;

}
