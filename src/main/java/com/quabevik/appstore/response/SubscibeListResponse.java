/*
 * Binds BaseApiResponse's type parameter to a list of Subscibe.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.Subscibe;

import java.util.List;

public class SubscibeListResponse extends BaseApiResponse<List<Subscibe>> {
}
