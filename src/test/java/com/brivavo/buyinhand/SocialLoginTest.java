/*
 * One Robolectric test walks through social sign-in against the rule's local shop server. Login
 * state is shared through the MWApplication instance and the stored UserLoginInfoModel rows, so
 * the steps must run in order. A QQ account bound to no user opens BindAccountActivity, where an
 * SMS code logs user 1 in; after logOut, the same QQ account logs straight in. WeChat sign-in runs
 * through a proxy IWXAPI placed in the login screen and a SendAuth.Resp delivered to
 * WXEntryActivity. Last, the social-accounts screen binds Sina Weibo and unbinds QQ, and the
 * server's account list is checked.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.activeandroid.query.Delete;
import com.brivavo.buyinhand.activity.BindAccountActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.SocialAccountEntity;
import com.brivavo.buyinhand.entity.SocialAccountResp;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.MWApplication;
import com.brivavo.buyinhand.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.WeChatApi;

import static com.brivavo.buyinhand.AccountLoginTest.click;
import static com.brivavo.buyinhand.AccountLoginTest.code;
import static com.brivavo.buyinhand.AccountLoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class SocialLoginTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    private final MWApplication app = MWApplication.getInstance();

    @Test
    public void qqAndWeChatSignInsBindAPhoneThenLogStraightInAndTheSocialScreenBindsAndUnbinds() throws Exception {
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        Host.settle(Duration.ofSeconds(2));
        // QQ: an account bound to no user asks for a phone; a wrong SMS code is refused
        Activity login = loginScreen(main);
        click(login, R.id.login_qq);
        Activity bind = bindScreen(login);
        // The wrong code is whichever of two fixed codes differs from the one issued: if the
        // issued code is 111111, then 222222 is sent.
        click(bind, R.id.submit, R.id.verifyCode, code("13800000000").equals("111111") ? "222222" : "111111");
        assertEquals("验证码错误", toast());
        assertFalse(app.hasLogin());
        bound(login, bind);

        main = logOut();
        login = loginScreen(main);
        click(login, R.id.login_qq);
        // The QQ account is now bound to user 1, so this sign-in logs in directly, closes the
        // login screen and starts no bind screen.
        assertTrue(Host.await(() -> "1".equals(app.getLoginUserId())));
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        // WeChat: the test does the WeChat app's part, answering the app's request with a code
        main = logOut();
        login = loginScreen(main);
        // A one-element array lets the proxy's lambda record the request it was sent.
        final SendAuth.Req[] sent = new SendAuth.Req[1];
        Field wx = login.getClass().getDeclaredField("wxApi");
        wx.setAccessible(true);
        // Swapped in before the click so the sign-in request goes to the proxy. sendReq records
        // the SendAuth.Req and returns true, other boolean methods return true, and the rest
        // return null.
        wx.set(login, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? (sent[0] = (SendAuth.Req) args[0]) != null
                        : method.getReturnType() == boolean.class ? (Object) true : null));
        click(login, R.id.login_wechat);
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = WeChatApi.authorize();
        // The state is copied from the captured request so the answer matches what the app sent.
        answer.state = sent[0].state;
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        Host.launch(WXEntryActivity.class, LinksTest.fromWeChat(extras));
        // The lambda needs an effectively final variable, and login is reassigned above.
        Activity wechatLogin = login;
        Host.await(() -> shadowOf(wechatLogin).peekNextStartedActivity() != null);
        // The WeChat account is bound to no user yet, so the bind screen opens again.
        bound(login, bindScreen(login));

        main.findViewById(R.id.profile_group).performClick();
        Activity account = Host.follow(main);
        click(account, R.id.social_layout);
        Activity social = Host.follow(account);
        // QQ and WeChat show their signed-in names; Sina Weibo shows only its label, since it is
        // not bound yet.
        assertTrue(Host.await(() -> Host.texts(social.getWindow().getDecorView())
                .containsAll(Arrays.asList("QQ stand-in", "WeChat stand-in", "新浪微博"))));
        click(social, R.id.sina_bind);
        assertTrue(Host.await(() -> Host.texts(social.getWindow().getDecorView()).contains("SinaWeibo stand-in")));
        click(social, R.id.qq_bind);
        assertEquals("解绑成功", toast());
        // The server's list loses QQ and keeps weixin before sina.
        assertEquals(Arrays.asList("weixin", "sina"), bindings());
    }

    private static Activity loginScreen(Activity main) {
        main.findViewById(R.id.profile_group).performClick();
        Activity login = Host.follow(main);
        ((CheckBox) login.findViewById(R.id.term_box)).setChecked(true);
        return login;
    }

    /** The bind screen the sign-in opened, with a code sent to 13800000000 (user 1). */
    private static Activity bindScreen(Activity login) {
        assertEquals(BindAccountActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
        Activity bind = Host.follow(login);
        click(bind, R.id.retry, R.id.phone, "13800000000");
        return bind;
    }

    /** The right code logs user 1 in, and the bind screen's result closes the login screen. */
    private void bound(Activity login, Activity bind) {
        click(bind, R.id.submit, R.id.verifyCode, code("13800000000"));
        assertTrue(Host.await(() -> "1".equals(app.getLoginUserId())));
        // bind's intent is the one login started it with, which Robolectric uses to find the
        // request code for the result.
        shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    /** Logged out as the account screen leaves it (AccountLoginTest goes that way), in a new main window. */
    private Activity logOut() {
        app.clearUserInfo();
        // Both the in-memory user and every stored UserLoginInfoModel row are removed, so nothing
        // of the last login is left.
        new Delete().from(UserLoginInfoModel.class).execute();
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        Host.settle(Duration.ofSeconds(2));
        return main;
    }

    private static List<String> bindings() {
        List<String> from = new ArrayList<>();
        // toBlocking().single() waits for the call and fails unless exactly one response is
        // emitted; its accounts give one from per bound account.
        for (SocialAccountEntity account : ApiClientFactory.createService(UserService.class).getSocialAccountList()
                .map(new HttpResultFunc<SocialAccountResp>()).toBlocking().single().getAccounts()) {
            from.add(account.getFrom());
        }
        return from;
    }
}
