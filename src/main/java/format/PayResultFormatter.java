/*
 * Turns an Alipay PayResult into a log line: the result's own string form, followed by a fixed
 * label for its resultStatus code.
 */
package format;

import pay.PayResult;

/** Text of an Alipay result for the log: its fields and what its resultStatus means. */
public class PayResultFormatter {

    private PayResultFormatter() {
    }

    public static String format(PayResult payResult) {
        if (payResult == null) {
            return "null";
        }
        // A null result gives the text "null" instead of throwing.
        return payResult + " (" + describe(payResult.getResultStatus()) + ")";
    }

    /**
     * Maps the known status codes 9000, 8000, 4000, 5000, 6001 and 6002 to their labels. Any other
     * code gets a catch-all label, and a null status gets a no-result label.
     */
    private static String describe(String resultStatus) {
        if (resultStatus == null) {
            return "无结果";
        }
        switch (resultStatus) {
            case "9000":
                return "支付成功";
            case "8000":
                return "支付结果确认中";
            case "4000":
                return "支付失败";
            case "5000":
                return "重复请求";
            case "6001":
                return "用户取消";
            case "6002":
                return "网络连接出错";
            default:
                return "其它支付错误";
        }
    }
}
