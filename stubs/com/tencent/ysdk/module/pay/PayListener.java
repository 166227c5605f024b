// Stand-in for Tencent YSDK (not served): answers of the billing service.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
