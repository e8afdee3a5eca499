/*
 * Binds BaseApiResponse's type parameter to a list of VrCoinBean.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.VrCoinBean;

import java.util.List;

public class VrCoinListResponse extends BaseApiResponse<List<VrCoinBean>> {
}
