package com.s.core.plugin.platform;

/**
 * 平台模块标记接口
 */
public interface SIPlatformFinal {
}
