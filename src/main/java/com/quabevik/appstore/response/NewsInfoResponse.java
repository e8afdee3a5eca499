/*
 * Binds BaseApiResponse's type parameter to a single NewsInfoBean object.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.NewsInfoBean;

public class NewsInfoResponse extends BaseApiResponse<NewsInfoBean> {
}
