/*
 * Error code and message for the game; getCustomError builds one with code -1 from a message
 * alone.
 */
package com.s.plugin.platform.entity;

/**
 * 平台错误，回调给游戏的code与msg
 */
public class SErrorPlatform {

    public static final int CODE_CUSTOM = -1;

    public int code;
    public String msg;

    public SErrorPlatform(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static SErrorPlatform getCustomError(String msg) {
        return new SErrorPlatform(CODE_CUSTOM, msg);
    }
}
