/*
 * Binds BaseApiResponse's type parameter to a plain String.
 */
package com.quabevik.appstore.response;

public class StringResponse extends BaseApiResponse<String> {
}
