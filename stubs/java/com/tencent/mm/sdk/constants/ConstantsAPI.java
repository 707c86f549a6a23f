// Stand-in for the old WeChat SDK (not served): request/answer type numbers.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
