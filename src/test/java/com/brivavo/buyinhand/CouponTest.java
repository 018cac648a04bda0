/*
 * Robolectric tests of the coupon screens, run against the stub shop server held by the class
 * rule. They cover reaching the coupon list from the home pop-up ad, redeeming codes, and the
 * share page offered when the list is empty. Each test logs in through ArticleTest, launches a
 * screen with Host, and moves to each next screen with Host.follow. Host.await and Host.settle
 * wait for data that loads asynchronously. The helpers page and names reach through the coupon
 * ViewPager's adapter to a tab's CouponFragment and the bonus names its list holds, and redeem
 * drives the code-entry dialog.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.brivavo.buyinhand.activity.ShareWebViewActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.TabFragmentAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.entity.BonusEntity;
import com.brivavo.buyinhand.widget.MWApplication;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs every test on a 360x1280 dp hdpi screen configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class CouponTest {

    /**
     * As a static ClassRule, one server instance wraps the whole class, so all three tests talk to
     * the same server.
     */
    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    /**
     * The pop-up ad's image must lead to the coupon screen with three coupons on the first tab and
     * one on the second. Redeeming the link's code again, or redeeming an unknown code, must then
     * end in the matching failure toast.
     */
    @Test
    public void theHomeAdsCouponLinkRedeemsItsCodeOnceAndShowsEachCouponOnce() {
        ArticleTest.login("13800000000", "123456");
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        // the home page's pop-up ad links to mwcoupon://BHFREE88: the coupons open with the code
        Host.await(() -> main.getFragmentManager().findFragmentByTag("Popup") != null);
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("Popup")).getDialog()
                .findViewById(R.id.gifImageView).performClick();
        // Host.follow is given the screen that was clicked and returns the coupon screen the ad
        // link opened.
        final Activity coupons = Host.follow(main);
        // Waiting for three names and then settling a further second lets any late load finish, so
        // the exact-list check below catches rows that appear twice.
        Host.await(() -> names(coupons, 0).size() >= 3);
        Host.settle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("新人券", "满299减50", "满299减50"), names(coupons, 0));
        assertEquals(Arrays.asList("春节券"), names(coupons, 1));

        // The ad link already brought BHFREE88 with it, so entering it by hand must be refused
        // with the already-claimed toast.
        redeem(coupons, "BHFREE88");
        ArticleTest.assertSoon("该优惠券已被领取", ArticleTest::toast);
        // A code the server does not know gets its not-found message instead.
        redeem(coupons, "NOSUCHCODE");
        ArticleTest.assertSoon("优惠券号码不存在", ArticleTest::toast);
    }

    /**
     * This user has no coupons, so the first tab shows its empty view, whose shopping button opens
     * the share page. The page must load the host's /share URL, and its QR panel must encode that
     * URL with the user's recommend code. Sharing twice must leave exactly one reward coupon.
     */
    @Test
    public void anEmptyListLeadsToTheSharePageWhoseQrHoldsTheLinkAndWhoseRewardComesOnce() throws Exception {
        ArticleTest.login("buyer02", "654321");
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        ((RadioButton) main.findViewById(R.id.radio_user_profile)).setChecked(true);
        // Checking the profile tab builds the fragment holding coupon_layout, and the settle gives
        // it time to load before the click.
        Host.settle(Duration.ofSeconds(2));
        main.findViewById(R.id.coupon_layout).performClick();
        final Activity coupons = Host.follow(main);
        // no_data turning visible confirms the first tab came back empty for this user.
        ArticleTest.assertSoon(View.VISIBLE, () -> page(coupons, 0).getView().findViewById(R.id.no_data).getVisibility());
        page(coupons, 0).getView().findViewById(R.id.shopping).performClick();
        Activity share = Host.follow(coupons);
        Host.settle(Duration.ofSeconds(1));
        Thread.sleep(1500); // the page is read before it is shared: the recommend code arrives meanwhile
        Host.settle(Duration.ofSeconds(1));
        WebView web = (WebView) share.findViewById(R.id.webview);
        // The expected URL is built from the same host the app's API client uses, so it follows
        // whatever address the stub server runs on.
        String link = ApiClientFactory.getHost() + "/share";
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        // what the page's links hand the app's JS bridge "ad": 3 the QR panel (its WeChat button shares), 1 a WeChat share
        Object bridge = shadowOf(web).getJavascriptInterface("ad");
        // The bridge's class is not known to the test, so share is looked up and called by
        // reflection. setAccessible lets invoke work even when that class itself is not public.
        Method jsShare = bridge.getClass().getMethod("share", String.class);
        jsShare.setAccessible(true);
        jsShare.invoke(bridge, "{\"title\":\"分享有奖\",\"content\":\"\",\"link_url\":\"" + link + "\",\"index\":3}");
        Host.settle(Duration.ofSeconds(1));
        DialogFragment panel = (DialogFragment) share.getFragmentManager().findFragmentByTag("dialog");
        // The panel's qcode image must hold a BitmapDrawable; its pixels are read back row by row
        // for ZXing to decode.
        Bitmap qr = ((BitmapDrawable) ((ImageView) panel.getView().findViewById(R.id.qcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code, so it decodes without searching.
        // The text must be the share link with recCode=BH2 appended as a query.
        assertEquals(link + "?recCode=BH2", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        // Sharing from the panel's WeChat button must earn the reward toast.
        panel.getView().findViewById(R.id.wechat).performClick();
        ArticleTest.assertSoon("分享成功，送您一张10.00元优惠券", ArticleTest::toast);
        // A second share, sent straight through the bridge with index 1, must not earn another
        // coupon.
        jsShare.invoke(bridge, "{\"title\":\"分享有奖\",\"content\":\"\",\"link_url\":\"" + link + "\",\"index\":1}");
        Host.settle(Duration.ofSeconds(1));
        Thread.sleep(500);
        Host.settle(Duration.ofSeconds(1));
        // reload fetches the first tab again. A single reward coupon in the list shows the second
        // share paid nothing.
        page(coupons, 0).reload();
        ArticleTest.assertSoon(Arrays.asList("分享有奖券"), () -> names(coupons, 0));
    }

    /**
     * The share page must send the logged-in user's id, Base64-encoded, in its userID header.
     * Calling the bridge's share from a thread other than the main one must not throw. It must end
     * in a showing dialog that contains the cancel_share view.
     */
    @Test
    public void theSharePageNamesTheUserInOneHeaderLineAndItsBridgeOpensTheChoicesFromTheWebViewsThread() throws Exception {
        ArticleTest.login("buyer02", "654321");
        Activity share = Host.launch(ShareWebViewActivity.class, new Intent());
        WebView web = (WebView) share.findViewById(R.id.webview);
        // The expected header is Base64 of the id's bytes in the default charset, compared with
        // the extra headers of the page's last load.
        String userId = MWApplication.getInstance().getLoginInfo().userId;
        assertEquals(java.util.Base64.getEncoder().encodeToString(userId.getBytes()),
                shadowOf(web).getLastAdditionalHttpHeaders().get("userID"));

        Object bridge = shadowOf(web).getJavascriptInterface("ad");
        Method jsShare = bridge.getClass().getMethod("share", String.class);
        jsShare.setAccessible(true);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // The call runs on its own thread, as a WebView calls its JavaScript interfaces off the
        // main thread. invoke wraps anything share throws, so the cause is kept for the check
        // after join.
        Thread webThread = new Thread(() -> {
            try {
                jsShare.invoke(bridge, "{\"title\":\"分享有奖\",\"link_url\":\"" + ApiClientFactory.getHost() + "/share\",\"index\":0}");
            } catch (Exception e) {
                failure.set(e.getCause());
            }
        });
        webThread.start();
        // join ensures the thread has finished before failure is read. The dialog is only expected
        // after the settle, which gives work posted to the main looper its turn.
        webThread.join();
        assertNull(failure.get());
        Host.settle(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_share));
    }

    /**
     * Opens the code dialog from the title bar's right button, types the code and confirms, then
     * settles a second for the server's reply. It relies on the newest dialog being the code
     * dialog each time.
     */
    private static void redeem(Activity coupons, String code) {
        coupons.findViewById(R.id.heading_title_rt_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.bonus_content)).setText(code);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Host.settle(Duration.ofSeconds(1));
    }

    /**
     * Returns a tab's fragment from the ViewPager's TabFragmentAdapter by index; these tests read
     * tabs 0 and 1.
     */
    private static com.brivavo.buyinhand.activity.CouponFragment page(Activity coupons, int tab) {
        return ((TabFragmentAdapter) ((ViewPager) coupons.findViewById(R.id.viewPager)).getAdapter()).getFragment(tab);
    }

    /**
     * Lists the bonus names of a tab's RecyclerView adapter in display order, empty while no items
     * have arrived. The cast to BaseListAdapter<BonusEntity> is unchecked because getAdapter
     * returns an untyped adapter.
     */
    @SuppressWarnings("unchecked")
    private static List<String> names(Activity coupons, int tab) {
        RecyclerView list = (RecyclerView) page(coupons, tab).getView().findViewById(R.id.listView);
        List<String> out = new ArrayList<>();
        for (BonusEntity b : ((BaseListAdapter<BonusEntity>) list.getAdapter()).getItems()) out.add(b.getBonus_name());
        return out;
    }
}
