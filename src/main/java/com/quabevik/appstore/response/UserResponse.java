/*
 * Binds BaseApiResponse's type parameter to a single User object.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.User;

public class UserResponse extends BaseApiResponse<User> {
}
