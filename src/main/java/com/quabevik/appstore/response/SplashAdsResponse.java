/*
 * Binds BaseApiResponse's type parameter to a list of SplashAdsBean.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.SplashAdsBean;

import java.util.List;

public class SplashAdsResponse extends BaseApiResponse<List<SplashAdsBean>> {
}
