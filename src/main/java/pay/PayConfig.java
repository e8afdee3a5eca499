/*
 * Holds the payment parameters: product id, pay type, user id, subject, app id and extra data. The
 * constructor is private, so instances come only from PayConfigBuilder. The pay type is stored in
 * the field extraData and read with getListener. The extra data string is stored in extraDataAlt
 * and read with getExtraData. The builder's setListener and setExtraData feed these two fields
 * respectively.
 */
package pay;

import androidx.annotation.Nullable;

/**
 * 支付信息
 *
 */
public class PayConfig {
    private String productId; //支付产品ID
    /**
     * Holds the PayType. It is set by setListener and read by getListener.
     */
    private PayType extraData;
    /**
     * Holds the extra data string. It is set by setExtraData and read by getExtraData.
     */
    private String extraDataAlt;
    private String userId;
    private String subject;
    private String appId;

    private PayConfig() {
    }

    public PayType getListener() {
        return extraData;
    }

    public String getProductId() {
        return productId;
    }

    public String getExtraData() {
        return extraDataAlt;
    }

    public String getUserId() {
        return userId;
    }

    public String getSubject() {
        return subject;
    }

    public String getAppId() {
        return appId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setExtraData(@Nullable String extraData) {
        this.extraDataAlt = extraData;
    }

    public void setListener(PayType listener) {
        this.extraData = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public static class PayConfigBuilder {
        private String productId;
        private PayType listener;
        private String userId;
        private String subject;
        private String appId;
        private String extraData;

        public PayConfigBuilder() {
        }

        /**
         * Copies all six builder fields into a new PayConfig, and any field left unset stays null.
         * Validation happens later, in the payment classes' isConfigValid.
         */
        public PayConfig build() {
            PayConfig config = new PayConfig();
            config.setProductId(productId);
            config.setUserId(userId);
            config.setListener(listener);
            config.setAppId(appId);
            config.setSubject(subject);
            config.setExtraData(extraData);
            return config;
        }

        public PayConfigBuilder setExtraData(@Nullable String extraData) {
            this.extraData = extraData;
            return this;
        }

        public PayConfigBuilder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public PayConfigBuilder setListener(PayType listener) {
            this.listener = listener;
            return this;
        }

        public PayConfigBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public PayConfigBuilder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public PayConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }
    }

    /**
     * The payment classes switch on these three values to choose a route.
     */
    public enum PayType {
        // 支付方式，微信，支付宝，VR币
        WechatPay, AliPay, VrCoinPay
    }

    /**
     * 目前不保存订单号
     */
    public void setOrderNo(String orderNo) {
    }
}
