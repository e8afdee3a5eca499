/*
 * Binds BaseApiResponse's type parameter to a list of BottonMenuBean.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.BottonMenuBean;

import java.util.List;

public class BottonMenuListResponse extends BaseApiResponse<List<BottonMenuBean>> {
}
