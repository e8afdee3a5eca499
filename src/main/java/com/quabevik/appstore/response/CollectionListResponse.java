/*
 * Binds BaseApiResponse's type parameter to a single CollectionBean, not a list.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.CollectionBean;

public class CollectionListResponse  extends BaseApiResponse<CollectionBean> {
}
