/*
 * Binds BaseApiResponse's type parameter to one NewsDataBean, not a list.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.NewsDataBean;

public class NewsListResponse extends BaseApiResponse<NewsDataBean> {
}
