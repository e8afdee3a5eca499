/*
 * Declares the four outcomes the payment classes report, each of which receives a rebuilt
 * PayConfig.
 */
package pay;

public interface PayResultListener {

    // 支付成功的回调
    public void onSuccess(PayConfig config);

    // 支付结果确认中的回调
    public void onConfirming(PayConfig config);

    // 支付失败的回调
    public void onFailure2(PayConfig config, int errorCode);

    // 支付取消的回调
    public void onCancel(PayConfig config);
}
