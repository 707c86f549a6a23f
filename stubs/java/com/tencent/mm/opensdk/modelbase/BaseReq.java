// Stand-in for the WeChat OpenSDK (used instead of the served SDK): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
