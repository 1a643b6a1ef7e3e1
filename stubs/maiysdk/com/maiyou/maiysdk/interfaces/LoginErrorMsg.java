// Stand-in for the channel SDK com.maiyou.maiysdk, which cannot be had here (see MaiySDKManager).
package com.maiyou.maiysdk.interfaces;

public class LoginErrorMsg {

    public String msg;

    public LoginErrorMsg(String msg) {
        this.msg = msg;
    }
}
