/*
 * Binds BaseApiResponse's type parameter to a single IsCollectionBean object.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.IsCollectionBean;

public class IsCollectionResponse extends BaseApiResponse<IsCollectionBean> {
}
