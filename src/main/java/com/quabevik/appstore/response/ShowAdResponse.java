/*
 * Binds BaseApiResponse's type parameter to a list of AdShowBean.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.AdShowBean;

import java.util.List;

public class ShowAdResponse extends BaseApiResponse<List<AdShowBean>> {
}
