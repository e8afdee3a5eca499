// Stand-in for the old WeChat SDK's PayReq (com.tencent.mm.sdk, not served): the fields of an app payment request.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
