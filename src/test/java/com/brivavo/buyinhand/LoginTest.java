/*
 * Checks login against the test shop server through UserService. A successful login's user info,
 * handed to MWApplication.login, must be found again by a second MWApplication attached to the
 * same base context. A wrong password must fail with the server's message and leave the
 * application logged out. Calls block on the Rx observables, and a failed answer surfaces as an
 * ApiException.
 */
package com.brivavo.buyinhand;

import android.app.Application;
import android.content.Context;

import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.infrastructure.exception.ApiException;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.MWApplication;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    @Test
    public void loginIsStoredAndFoundByAFreshApplication() {
        UserService users = ApiClientFactory.createService(UserService.class);
        UserLoginResRootEntity login = users.userLogin("13800000000", "123456")
                .map(new HttpResultFunc<UserLoginResRootEntity>()).toBlocking().single();
        // The server's user id keys getInfo and later the fresh application's check.
        String userId = login.getUser().getUser_id();
        UserGetInfoResEntity info = users.getInfo(userId)
                .map(new HttpResultFunc<UserGetInfoResEntity>()).toBlocking().single();

        MWApplication app = (MWApplication) RuntimeEnvironment.getApplication();
        // Each Robolectric test starts with a new application, so no login is stored yet.
        assertFalse(app.hasLogin());
        app.login(info.getUser());

        // A second instance, never registered as the running application, stands for the app after
        // a restart.
        MWApplication fresh = new MWApplication();
        // attach is called by reflection because it is not public; the same base context lets the
        // fresh instance read what the first one stored.
        ReflectionHelpers.callInstanceMethod(Application.class, fresh, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        // onCreate runs after attach, as the system would, before anything is asked.
        fresh.onCreate();
        assertTrue(fresh.hasLogin());
        assertEquals(userId, fresh.getLoginUserId());
        // The stored user name is the phone number used to log in.
        assertEquals("13800000000", fresh.getLoginInfo().userName);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        try {
            // toBlocking().single() rethrows the failure on this thread; ApiException must be
            // unchecked, since the method declares nothing.
            ApiClientFactory.createService(UserService.class).userLogin("13800000000", "wrong")
                    .map(new HttpResultFunc<UserLoginResRootEntity>()).toBlocking().single();
            fail("a wrong password logged in");
        } catch (ApiException e) {
            assertEquals("用户名或密码错误", e.getMessage());
        }
        // A refused login leaves the application without a stored user.
        assertFalse(((MWApplication) RuntimeEnvironment.getApplication()).hasLogin());
    }
}
