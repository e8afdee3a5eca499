/*
 * Checks that starting UpdateUserInfoService replaces a stale locally saved user with the server's
 * record for the same user id. It also checks that the locally saved password and the logged-in
 * state survive the refresh.
 */
package com.quabevik.appstore.service;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.util.UserManager;

/** UpdateUserInfoService brings the stored user up to date with the server's. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserInfoServiceTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void refreshesTheStoredUserAndKeepsThePassword() {
        // No account is set on this user, so a non-null account later is the sign that the
        // service's refresh has been saved.
        User stale = new User();
        stale.setUser_id("10001");
        stale.setTel("13800000001");
        stale.setNick_name("old name");
        stale.setPassword("123456");
        stale.setStatus(1);
        UserManager.saveUser(stale);

        // The service is created and started the way Android would start it; its result arrives
        // asynchronously, so the test polls instead of asserting at once.
        Robolectric.buildService(UpdateUserInfoService.class).create().startCommand(0, 1);

        assertTrue(waitFor(() -> UserManager.getCurrentUser().getAccount() != null, Duration.ofSeconds(20)));
        User user = UserManager.getCurrentUser();
        assertEquals("测试用户", user.getNick_name());
        assertEquals(120, user.getAccount().getVrcoin());
        assertEquals(2, user.getAccount().getLevel());
        // The password set locally must survive the refresh, whatever the server sends.
        assertEquals("123456", user.getPassword());
        assertTrue(UserManager.isLogin());
    }
}
