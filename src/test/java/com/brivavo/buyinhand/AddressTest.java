/*
 * Drives the receive-address screens against the back-end replacement held by the class rule. The
 * first test signs in, opens the address list from the profile tab, adds an address through the
 * editor and its region wheels, makes it the default, deletes the other address, and checks both
 * what the list shows and what the server holds through stored(). The second test confirms the
 * region dialog while the province wheel is still held mid-drag, and checks which region levels
 * reach the text. saveRefusal taps save and reads the dialog it raises, so it only makes sense
 * while the editor still lacks a field.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivavo.buyinhand.activity.ReceiveAddressListActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.AddressEntity;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.entity.UserGetDeliveryAddressListResEntity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class AddressTest {

    /**
     * Started once for the whole class by JUnit, so both tests talk to the same server instance.
     */
    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    /**
     * Reads the addresses straight from the server, without the screens, by blocking on the single
     * result of the address-list call mapped through HttpResultFunc; the indexes 0 and 1 used
     * below are positions in this server order.
     */
    static List<AddressEntity> stored() {
        return ApiClientFactory.createService(UserService.class).getDeliveryAddressList()
                .map(new HttpResultFunc<UserGetDeliveryAddressListResEntity>()).toBlocking().single().getAddress_list();
    }

    /**
     * Taps save on an editor with a missing or bad field and returns the first text of the refusal
     * dialog, dismissing it so it doesn't stay over the editor for the next step.
     */
    static String saveRefusal(Activity editor) {
        editor.findViewById(R.id.heading_title_rt_btn).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        // The first text under the dialog's decor view is taken as the message; callers compare it
        // with startsWith, so extra text after it doesn't matter.
        String text = Host.texts(refused.getWindow().getDecorView()).get(0);
        refused.dismiss();
        return text;
    }

    @Test
    public void anAddressIsAddedWithItsRegionsMadeDefaultAndDeleted() {
        OrdersTest.login();
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        ((RadioButton) main.findViewById(R.id.radio_user_profile)).setChecked(true);
        // The profile tab fills in after the tab switch, so the wait comes before its address row
        // is tapped.
        Host.settle(Duration.ofSeconds(3));
        main.findViewById(R.id.address_layout).performClick();
        // Peeked, not taken, and kept so the list can be launched again later from the same intent
        // after it has finished itself.
        Intent listIntent = shadowOf(main).peekNextStartedActivity();
        Activity list = Host.follow(main);
        Host.settle(Duration.ofSeconds(2));
        // The existing address named 小布 is listed before anything is added; it stays first in
        // stored().
        assertTrue(Host.texts(list.findViewById(R.id.recycler_view)).contains("小布"));

        list.findViewById(R.id.add_new_address).performClick();
        Host.settle(Duration.ofSeconds(2));
        // The editor is started for a result; this request is kept because the result must later
        // be handed back to the list with it.
        Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
        Activity editor = Host.follow(list);
        // Validation order: with no name the name message comes first; once a name is set, the
        // seven-digit phone gets the phone message.
        assertTrue(saveRefusal(editor).startsWith(editor.getString(R.string.please_input_name)));
        ((EditText) editor.findViewById(R.id.name_input)).setText("阿秀");
        ((EditText) editor.findViewById(R.id.mobile_phone__input)).setText("1390000");
        assertTrue(saveRefusal(editor).startsWith(editor.getString(R.string.please_input_phone)));
        ((EditText) editor.findViewById(R.id.mobile_phone__input)).setText("13900001111");
        // The region field opens a dialog of wheels; item 1 on the province and county wheels,
        // city left as it is, yields the text and district code asserted below.
        editor.findViewById(R.id.delivery_address).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.province)).setCurrentItem(1);
        ((WheelView) wheels.findViewById(R.id.county)).setCurrentItem(1);
        wheels.findViewById(R.id.confirm).performClick();
        ((EditText) editor.findViewById(R.id.detail_address_input)).setText("世纪大道100号");
        editor.findViewById(R.id.heading_title_rt_btn).performClick();
        Host.settle(Duration.ofSeconds(2));
        // A complete address makes the editor save and finish itself.
        assertTrue(editor.isFinishing());
        // Robolectric doesn't pass results between activities by itself, so the editor's result
        // code is delivered to the list by hand, which makes the list reload.
        shadowOf(list).receiveResult(asked, shadowOf(editor).getResultCode(), null);
        Host.settle(Duration.ofSeconds(2));
        assertTrue(Host.texts(list.findViewById(R.id.recycler_view)).contains("上海上海市浦东新区世纪大道100号"));
        // The new address is second in the server's order, after the existing one.
        assertEquals("2704", stored().get(1).getDistrict());

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Tapping row 1 picks the new address; the heading's right button submits the choice and
        // closes the list.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewById(R.id.heading_title_rt_btn).performClick();
        Host.settle(Duration.ofSeconds(2));
        assertTrue(list.isFinishing());
        // Exactly one default remains: the new address is 1 and the old one has dropped to 0.
        assertEquals(1, stored().get(1).getIs_default());
        assertEquals(0, stored().get(0).getIs_default());

        // The finished list is opened again from the saved intent to show what the server now
        // holds.
        list = Host.launch(ReceiveAddressListActivity.class, listIntent);
        Host.settle(Duration.ofSeconds(2));
        rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Row 0 is the old address; deleting it leaves one row, and the server's first address is
        // now the one added above.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        Host.settle(Duration.ofSeconds(2));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("阿秀", stored().get(0).getConsignee());

        list.findViewById(R.id.add_new_address).performClick();
        Host.settle(Duration.ofSeconds(2));
        Host.follow(list).findViewById(R.id.delivery_address).performClick();
        WheelView provinces = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.province);
        // A new editor's province wheel still offers three provinces after all the earlier
        // changes.
        assertEquals(3, provinces.getViewAdapter().getItemsCount());
    }

    @Test
    public void regionsConfirmedWhileTheProvinceWheelStillTurnsKeepOnlyTheLevelsThatFit() {
        OrdersTest.login();
        // Opened directly, with the extra naming the profile fragment as the caller, instead of
        // going through the main window.
        Activity list = Host.launch(ReceiveAddressListActivity.class,
                new Intent().putExtra("intent_key2", "ProfileFragment"));
        Host.settle(Duration.ofSeconds(2));
        list.findViewById(R.id.add_new_address).performClick();
        Host.settle(Duration.ofSeconds(2));
        Activity editor = Host.follow(list);
        TextView region = (TextView) editor.findViewById(R.id.delivery_address);

        // 广东 深圳, then dragged to 北京 (one city) and confirmed mid-drag
        region.performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.province)).setCurrentItem(2);
        ((WheelView) wheels.findViewById(R.id.city)).setCurrentItem(1);
        // Province 2 with city 1 is set first; a positive dy pulls earlier provinces down, and
        // confirm is pressed while the finger is still down.
        dragAndHold((WheelView) wheels.findViewById(R.id.province), 900);
        wheels.findViewById(R.id.confirm).performClick();
        // Only the province is kept: the city index 1 chosen before has no match under a province
        // with one city.
        assertEquals("北京", region.getText().toString());

        // 北京 北京市 海淀区, then dragged to 广东 (广州 has one district) and confirmed mid-drag
        region.performClick();
        wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.county)).setCurrentItem(1);
        // A negative dy turns the wheel the other way; the county index 1 doesn't fit a city with
        // one district, so only province and city remain.
        dragAndHold((WheelView) wheels.findViewById(R.id.province), -900);
        wheels.findViewById(R.id.confirm).performClick();
        assertEquals("广东广州", region.getText().toString());
    }

    /** Drags the wheel by dy pixels (down brings earlier items) and keeps the finger on it. */
    private static void dragAndHold(WheelView wheel, float dy) {
        // Three events: a down at y 1000, a first 50-pixel step in dy's direction, then the move
        // to 1000 + dy; with no up event the drag is still in progress when confirm runs.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000 + Math.signum(dy) * 50, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000 + dy, 0));
    }
}
