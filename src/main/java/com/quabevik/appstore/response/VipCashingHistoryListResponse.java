/*
 * Binds BaseApiResponse's type parameter to one VipCashingHistoryBean, not a list.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.VipCashingHistoryBean;

public class VipCashingHistoryListResponse  extends BaseApiResponse<VipCashingHistoryBean> {
}
