/*
 * Checks how outside links reach the app's screens: JPush notification extras, deep-link schemes
 * resolved through the package manager, and the custom schemes a web page's links use, including a
 * login detour that redeems a coupon and opens the page a link named. It also covers a topic page
 * adding goods to the cart and sharing through a replaced WeChat API answered by a built WeChat
 * response, a web page's file chooser, and the OpenUDID binder service. push, cart and row are
 * shared helpers; fromWeChat builds the intent WXEntryActivity receives.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.activity.NewLoginActivity;
import com.brivavo.buyinhand.activity.PreferentialActivity;
import com.brivavo.buyinhand.activity.SpreadActivity;
import com.brivavo.buyinhand.activity.UrlWebViewActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.article.ArticleService;
import com.brivavo.buyinhand.application.cart.CartService;
import com.brivavo.buyinhand.entity.ArticleEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.ShoppingCarGoodsListItemEntity;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.entity.CartGetCartResEntity;
import com.brivavo.buyinhand.openudid.OpenUDID_service;
import com.brivavo.buyinhand.util.DeviceInfo;
import com.brivavo.buyinhand.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class LinksTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    @Test
    public void pushWebAndDeepLinksOpenTheirScreensAndATopicSellsItsGoods() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The push's JSON picks the screen: mwgoods with an id gives a goods page carrying a
        // GoodsJaneEntity with that id.
        Intent next = push(app, "{\"mwgoods\":\"6\"}");
        assertEquals(GoodsNewJaneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", ((GoodsJaneEntity) next.getSerializableExtra("intent_key1")).getGoods_id());
        // an article push carries the page link the server lists; the app reads the id from it
        String link = ApiClientFactory.createService(ArticleService.class)
                .getSpecialTopicList(Collections.singletonMap("catID", "0"), 1, 1)
                .toBlocking().single().getSpecialTopicList().get(0).getLink_url();
        // The link of the server's first topic goes in unchanged, and the article id 1 must come
        // out of it.
        next = push(app, "{\"mwarticle\":\"" + link + "\"}");
        assertEquals("1", ((ArticleEntity) next.getSerializableExtra("intent_key1")).getArticle_id());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("mwgoods://6"));
        // resolveActivity checks the manifest's intent filter for the scheme before the activity
        // is launched directly with the same intent.
        assertEquals(GoodsNewJaneActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        final Activity goods = Host.launch(GoodsNewJaneActivity.class, view);
        // The name is looked for in the whole window, where it appears once the page has its data.
        ArticleTest.assertSoon(true, () -> Host.texts(goods.getWindow().getDecorView()).contains("轻量跑步鞋"));

        // a topic's web page: its coupon link opens the coupon screen with the code, "invite" asks for a login
        Activity page = Host.launch(UrlWebViewActivity.class,
                push(app, "{\"mweb\":\"" + ApiClientFactory.getHost() + "/topic/1.html\"}"));
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The page's WebViewClient is called directly with link URLs, as the WebView would when a
        // link is tapped; nothing is loaded.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "mwcoupon://BHFREE88");
        // The intent is consumed, so the next read sees only what the mwchecklogin link starts.
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(PreferentialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BHFREE88", next.getStringExtra("intent_key1"));
        client.shouldOverrideUrlLoading(web, "mwchecklogin://" + ApiClientFactory.getHost() + "/share");
        // The same start is read from both shadow queues: here with its request code, on the next
        // line as a plain intent.
        ShadowActivity.IntentForResult askLogin = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // 16 is the request code the page's login answer is matched against below.
        assertEquals(16, askLogin.requestCode);

        // a coupon link while logged out asks for a login; the code is redeemed when the login comes back
        ActivityController<PreferentialActivity> coupon = Robolectric.buildActivity(PreferentialActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mwcoupon://BHFREE88"))).setup();
        // Logged out, the coupon screen asks for a login on its own as soon as it is set up.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(coupon.get()).getNextStartedActivity().getComponent().getClassName());
        // Paused so the later resume runs as a return from the login screen that covered it.
        coupon.pause();
        // The login screen gets the topic page's request intent, so its single result serves both
        // the coupon screen and, below, the topic page.
        Activity login = Host.launch(NewLoginActivity.class, askLogin.intent);
        ((CheckBox) login.findViewById(R.id.term_box)).setChecked(true);
        ((EditText) login.findViewById(R.id.userName)).setText("buyer02");
        ((EditText) login.findViewById(R.id.password)).setText("654321");
        login.findViewById(R.id.submit).performClick();
        // await's boolean is not checked; if the login never finishes, the following assertion
        // fails instead.
        Host.await(login::isFinishing);
        // After resume the coupon code is redeemed and its coupon appears in the pager.
        coupon.resume();
        ArticleTest.assertSoon(true, () -> Host.texts(coupon.get().findViewById(R.id.viewPager)).contains("满299减50"));
        // the same login answers the topic page with result 6, which opens the page its "invite" link named
        shadowOf(page).callOnActivityResult(askLogin.requestCode, shadowOf(login).getResultCode(), null);
        // The page answers the result by starting the web screen for the address its mwchecklogin
        // link carried after the scheme.
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(UrlWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ApiClientFactory.getHost() + "/share", next.getStringExtra("intent_key1"));

        Intent topicLink = new Intent(Intent.ACTION_VIEW, Uri.parse("mwactivity://topicID=1"));
        // Same manifest check as for the goods link, here for the mwactivity scheme.
        assertEquals(SpreadActivity.class.getName(), app.getPackageManager().resolveActivity(topicLink, 0).activityInfo.name);
        final Activity topic = Host.launch(SpreadActivity.class, topicLink);
        ArticleTest.assertSoon(true, () -> Host.texts(topic.findViewById(R.id.listView)).contains("加厚防滑瑜伽垫"));
        // row searches only the list's laid-out children, so the goods must be on screen.
        View row = row(topic.findViewById(R.id.listView), "加厚防滑瑜伽垫");
        // The sold-out label is looked for anywhere in the list, not in that row.
        assertTrue(Host.texts(topic.findViewById(R.id.listView)).contains("已售罄"));
        row.findViewById(R.id.cart).performClick();
        // Waits for a dialog that has a confirm button; an earlier dialog without one does not
        // count.
        Host.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Goods id 7 must then be in the server's cart.
        ArticleTest.assertSoon(true, () -> cart().contains("7"));

        // the topic shared to WeChat: WeChat's answer to the very request brings the share bonus
        final SendMessageToWX.Req[] sent = new SendMessageToWX.Req[1];
        // The private wxApi field is replaced so shares reach the proxy; the field name must match
        // the one in SpreadActivity.
        Field wx = SpreadActivity.class.getDeclaredField("wxApi");
        wx.setAccessible(true);
        // Every call on the proxy is treated as a send: its first argument is kept as the request
        // and the call returns true.
        wx.set(topic, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> (sent[0] = (SendMessageToWX.Req) args[0]) != null));
        topic.findViewById(R.id.heading_title_rt_image).performClick();
        // A short settle lets the share dialog appear before it is read.
        Host.settle(Duration.ofMillis(100));
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_horizontal))
                .getLayoutManager().findViewByPosition(0).performClick();
        // Waits until the chosen share target has called the proxy.
        Host.await(() -> sent[0] != null);
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        // The response copies the request's transaction, so the app can match the answer to the
        // share it sent.
        answer.transaction = sent[0].transaction;
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        // WXEntryActivity gets the answer as WeChat would deliver it, and the bonus coupon dialog
        // must follow.
        Host.launch(WXEntryActivity.class, fromWeChat(extras));
        ArticleTest.assertSoon(true, () -> Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("分享成功，送您一张10.00元优惠券"));
    }

    /** A share or sign-in answer as WeChat hands it to the app (the served SDK checks the token and the checksum). */
    static Intent fromWeChat(Bundle extras) throws Exception {
        // The same two strings go to the reflective call and into the extras below; its return
        // value is sent as the checksum.
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        Object sum = Class.forName("com.tencent.mm.opensdk.channel.a.a")
                .getMethod("a", String.class, int.class, String.class).invoke(null, content, 0, wechat);
        // putExtras copies the response bundle first; the token and message extras are added on
        // top.
        return new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", (byte[]) sum);
    }

    @Test
    public void aWebPagesFileChooserGetsThePickedImageAndNothingWhenCancelled() {
        // The chooser callback is called directly twice, once to pick and once to cancel, each
        // answered through receiveResult.
        Activity page = Host.launch(UrlWebViewActivity.class,
                new Intent().putExtra("intent_key1", ApiClientFactory.getHost() + "/topic/1.html"));
        WebView web = (WebView) page.findViewById(R.id.webview);
        final List<Uri[]> picked = new ArrayList<>();
        Uri image = Uri.parse("content://media/external/images/media/7");
        // picked::add serves as the ValueCallback of Uri arrays, so every value the page hands
        // back, null included, is recorded.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::add, null);
        // The chooser intent the page started is passed back so the shadow can match it to its
        // request code.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::add, null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Two entries mean the cancel was answered too, with null rather than left waiting.
        assertEquals(2, picked.size());
        assertEquals(image, picked.get(0)[0]);
        assertEquals(null, picked.get(1));
    }

    @Test
    public void theBoundOpenUdidServiceAnswersTheStoredId() throws Exception {
        // The service is created and bound in-process; onBind returns its binder for the GETUDID
        // action.
        IBinder binder = Robolectric.buildService(OpenUDID_service.class).create().get()
                .onBind(new Intent("org.OpenUDID.GETUDID"));
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInt(7);
        // Rewinding lets the binder read what was just written; the reply is rewound the same way
        // before reading.
        data.setDataPosition(0);
        // Transaction code 1, no flags.
        binder.transact(1, data, reply, 0);
        reply.setDataPosition(0);
        // The written int comes back first in the reply.
        assertEquals(7, reply.readInt());
        // After it comes the id, which must equal DeviceInfo's tag and also be stored under
        // openudid in openudid_prefs.
        assertEquals(DeviceInfo.getDeviceTag(), reply.readString());
        assertEquals(DeviceInfo.getDeviceTag(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("openudid_prefs", 0).getString("openudid", null));
    }

    private static Intent push(final Application app, String extras) {
        // The category is the app's package name and EXTRA_EXTRA carries the JSON that picks the
        // screen.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // peek leaves the intent queued so the next line can take it; if none arrives in await's
        // time, null goes back to the caller.
        Host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static List<String> cart() {
        List<String> ids = new ArrayList<>();
        // HttpResultFunc unwraps the server's answer; ids come back in the cart's line order.
        for (ShoppingCarGoodsListItemEntity line : ApiClientFactory.createService(CartService.class).getCart()
                .map(new HttpResultFunc<CartGetCartResEntity>()).toBlocking().single().getCart().getGoods_list()) {
            ids.add(line.getGoods_id());
        }
        return ids;
    }

    private static View row(View list, String name) {
        ViewGroup group = (ViewGroup) list;
        // Only direct children are searched, so for a ListView only rows currently laid out can
        // match.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (Host.texts(group.getChildAt(i)).contains(name)) return group.getChildAt(i);
        }
        // The failure message lists every visible text of the list to show what was there.
        throw new AssertionError(name + " not in " + Host.texts(list));
    }
}
