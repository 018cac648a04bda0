/*
 * Robolectric tests that drive the account screens through clicks against a back end served by the
 * ShopServerRule class rule. They check the toast text, the application's login flag and user, and
 * the user row in the local database. The helpers type into fields, click and wait through Host.
 * Codes sent for SMS and e-mail verification are read back from AccountApi, and direct API logins
 * confirm which passwords the back end accepts.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.brivavo.buyinhand.activity.ModifyPasswordActivity;
import com.brivavo.buyinhand.activity.NewGetBackPasswordActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.infrastructure.exception.ApiException;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.widget.MWApplication;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class AccountLoginTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    private final MWApplication app = MWApplication.getInstance();

    @Test
    public void passwordAndSmsLoginFromTheMainWindowThenLogout() {
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        Host.settle(Duration.ofSeconds(2));
        main.findViewById(R.id.profile_group).performClick();
        Activity login = Host.follow(main);
        ((CheckBox) login.findViewById(R.id.term_box)).setChecked(true);
        // The second submit below retypes only the password, so the user name typed here is
        // reused.
        click(login, R.id.submit, R.id.userName, "13800000000", R.id.password, "wrong");
        assertEquals("用户名或密码错误", toast());
        assertFalse(app.hasLogin());
        click(login, R.id.submit, R.id.password, "123456");
        // Success is checked through the local database: that phone and password belong to user id
        // 1.
        assertTrue(Host.await(() -> DbQueries.queryUser() != null && "1".equals(DbQueries.queryUser().userId)));

        main.findViewById(R.id.profile_group).performClick();
        Activity account = Host.follow(main);
        // Logging out must clear both the stored user and the application's login flag.
        click(account, R.id.exit);
        assertTrue(Host.await(() -> DbQueries.queryUser() == null && !app.hasLogin()));
        // Logout must also start the package's launch activity, compared by component only.
        assertEquals(main.getPackageManager().getLaunchIntentForPackage(main.getPackageName()).getComponent(),
                shadowOf(account).getNextStartedActivity().getComponent());

        main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        Host.settle(Duration.ofSeconds(2));
        // A fresh main window, whose nickname view leads to the login screen for the SMS path.
        main.findViewById(R.id.nickname).performClick();
        login = Host.follow(main);
        ((CheckBox) login.findViewById(R.id.term_box)).setChecked(true);
        ((RadioButton) login.findViewById(R.id.mobileLogin)).setChecked(true);
        click(login, R.id.get_check_code, R.id.mobile, "13700000001");
        String code = code("13700000001");
        // The wrong code always differs from the real one: 222222 if the real code is 111111, else
        // 111111.
        click(login, R.id.dynamicCodeSubmit, R.id.verifyCode, code.equals("111111") ? "222222" : "111111");
        assertEquals("验证码错误", toast());
        assertFalse(app.hasLogin());
        click(login, R.id.dynamicCodeSubmit, R.id.verifyCode, code);
        // Only the login flag is awaited; the phone and the database id are then checked against
        // the application's user.
        assertTrue(Host.await(app::hasLogin));
        assertEquals("13700000001", app.getUserInfo().getMobile_phone());
        assertEquals(app.getUserInfo().getUser_id(), DbQueries.queryUser().userId);
    }

    @Test
    public void changedAndResetPasswordsReplaceTheOldOnes() {
        // Logs in as user 2 directly, without the login screen, so the password screen acts for
        // that user.
        logIn("2");
        Activity change = Host.launch(ModifyPasswordActivity.class, new Intent());
        click(change, R.id.submit, R.id.old_password_input, "654321", R.id.new_password_input, "abcdef");
        assertEquals("修改密码成功！", toast());
        // Direct API logins show the old password refused with the same text the screens toast,
        // and the new one returning id 2.
        assertEquals("用户名或密码错误", login("buyer02", "654321"));
        assertEquals("2", login("buyer02", "abcdef"));

        // The intent_key2 extra selects reset by e-mail; the third test passes phone instead.
        Activity reset = Host.launch(NewGetBackPasswordActivity.class, new Intent().putExtra("intent_key2", "email"));
        click(reset, R.id.get_check_code, R.id.input_input, "buyer02@example.com");
        String code = code("buyer02@example.com");
        // Appending 9 makes a code that cannot equal the real one.
        click(reset, R.id.submit, R.id.check_code_input, code + "9", R.id.password_input, "qwerty1");
        assertEquals("验证码错误", toast());
        click(reset, R.id.submit, R.id.check_code_input, code);
        // A successful reset finishes the screen. Afterwards the e-mail address logs in with the
        // new password, and the one set earlier is refused.
        assertTrue(Host.await(reset::isFinishing));
        assertEquals("2", login("buyer02@example.com", "qwerty1"));
        assertEquals("用户名或密码错误", login("buyer02", "abcdef"));
    }

    @Test
    public void aRefusedCodeRequestLeavesTheButtonForAnotherTry() {
        Activity reset = Host.launch(NewGetBackPasswordActivity.class, new Intent().putExtra("intent_key2", "phone"));
        click(reset, R.id.get_check_code, R.id.input_input, "13900000001");
        assertEquals("该账号未注册", toast());
        assertTrue(reset.findViewById(R.id.get_check_code).isEnabled());
    }

    /** Types the given id/text pairs, clicks the view and lets the back end answer. */
    static void click(Activity activity, int button, Object... typed) {
        // typed alternates view id and text; an odd length or an id that is not an EditText throws
        // before the click.
        for (int i = 0; i < typed.length; i += 2) {
            ((EditText) activity.findViewById((Integer) typed[i])).setText((String) typed[i + 1]);
        }
        // Clearing toasts first means toast() afterwards sees only what this click caused.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        Host.settle(Duration.ofSeconds(1));
    }

    static String toast() {
        Host.await(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        // getTextOfLatestToast is null for a toast built from a custom view, so the texts inside
        // its view are joined with spaces.
        return text != null ? text : String.join(" ", Host.texts(toast.getView()));
    }

    /** The code the replacement's SMS/mail gateway delivered to the address. */
    static String code(String to) {
        // Waits until the back end has recorded a code for that phone number or e-mail address.
        assertTrue(Host.await(() -> AccountApi.lastCode(to) != null));
        return AccountApi.lastCode(to);
    }

    static void logIn(String userId) {
        // Blocks until the back end returns the user's info, then hands that user to the
        // application's login.
        MWApplication.getInstance().login(ApiClientFactory.createService(UserService.class).getInfo(userId)
                .map(new HttpResultFunc<UserGetInfoResEntity>()).toBlocking().single().getUser());
    }

    /** The user id of a password login, or the replacement's refusal. */
    private static String login(String name, String password) {
        try {
            return ApiClientFactory.createService(UserService.class).userLogin(name, password)
                    .map(new HttpResultFunc<UserLoginResRootEntity>()).toBlocking().single().getUser().getUser_id();
        } catch (ApiException e) {
            // The refusal's message is returned as the result, so callers compare it with the same
            // text the screens toast.
            return e.getMessage();
        }
    }
}
