/*
 * Binds BaseApiResponse's type parameter to one FeedbackDataHeadBean, not a list.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.FeedbackDataHeadBean;

public class FeedBackHistoryListResponse extends BaseApiResponse<FeedbackDataHeadBean> {
}
