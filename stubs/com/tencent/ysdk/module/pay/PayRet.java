// Stand-in for Tencent YSDK (not served): a recharge's answer; ret 0 with payState 0 is paid.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int payState;
    public int flag;
}
