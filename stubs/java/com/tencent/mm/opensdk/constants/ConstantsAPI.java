// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.constants.ConstantsAPI (the served SDK
// lacks isWXAppSupportAPI(), which the app calls): the request types the app's requests report.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
}
