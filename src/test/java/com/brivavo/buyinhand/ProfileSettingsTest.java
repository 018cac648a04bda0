/*
 * Robolectric tests of the profile tab and the screens it opens: the account's nickname, avatar
 * and phone, a cancelled camera, and the settings screen's update offer, cache clearing and app
 * list. Before each test the storage permission is granted, user 1 is logged in through
 * AccountLoginTest, and the main window opens on the profile tab. Screens are reached with
 * Host.follow, and dialogs through ShadowDialog's latest dialog, so each step acts on whatever
 * dialog the previous click opened. The read helper fetches a URL's bytes so that server copies
 * can be compared with local files.
 */
package com.brivavo.buyinhand;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.widget.MWApplication;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static com.brivavo.buyinhand.AccountLoginTest.click;
import static com.brivavo.buyinhand.AccountLoginTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class ProfileSettingsTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    /**
     * JUnit creates a new instance for each test, so this is read again for every test.
     */
    private final MWApplication app = MWApplication.getInstance();
    private Activity main;

    @Before
    public void loggedInMainWindow() {
        // Granted up front so the avatar and cache files can be written to external storage
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AccountLoginTest.logIn("1");
        main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        ((RadioButton) main.findViewById(R.id.radio_user_profile)).setChecked(true);
        // The tests click account_layout first, so the setup waits until the profile fragment has
        // made it clickable.
        assertTrue(Host.await(() -> main.findViewById(R.id.account_layout).isClickable()));
    }

    /**
     * Renames the user and expects both name fields of the main window to change. It uploads a
     * picked image, which must match the cached avatar.jpg byte for byte, and checks that a camera
     * photo is cropped from the avatar file. Last, it rebinds the phone, trying a wrong code
     * first.
     */
    @Test
    public void nicknameAvatarAndPhoneChangedOnTheAccountScreen() throws Exception {
        main.findViewById(R.id.account_layout).performClick();
        Activity account = Host.follow(main);
        account.findViewById(R.id.nickname_layout).performClick();
        Dialog nickname = ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.modify_content)).setText("布布");
        nickname.findViewById(R.id.confirm).performClick();
        // Both nickname and user_name in the main window must show the new name, so the change has
        // to reach the profile tab without reopening it.
        assertTrue(Host.await(() -> text(main, R.id.nickname).equals("布布") && text(main, R.id.user_name).equals("布布")));

        account.findViewById(R.id.avatar_layout).performClick();
        ListView sources = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_item);
        // performItemClick needs a row view, so the adapter builds one for row 0, the picker
        // source.
        sources.performItemClick(sources.getAdapter().getView(0, null, sources), 0, 0);
        ShadowActivity screen = shadowOf(account);
        // The first result hands back the picked image's content URI, which the screen answers by
        // starting another activity for result.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The second result returns a 150x150 red bitmap in the data extra, which the screen saves
        // and uploads.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", photo));
        assertEquals("头像更新成功！", toast());
        // The bytes the server now serves at the avatar URL must equal the local avatar.jpg, so
        // the file was uploaded unchanged.
        assertArrayEquals(Files.readAllBytes(new File(StoragePaths.CACHE_DIR + "avatar.jpg").toPath()),
                read(ApiClientFactory.getBaseUrl() + app.getUserInfo().getAvatar_url()));
        // the camera writes its photo to the avatar file, which is cropped next
        account.findViewById(R.id.avatar_layout).performClick();
        sources = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_item);
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
        // Row 1 picks the camera. RESULT_OK with no intent is how the camera reports a photo
        // written to its output file, and the request that follows must point at that file's URI.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(new File(StoragePaths.CACHE_DIR + "avatar.jpg")),
                screen.getNextStartedActivityForResult().intent.getData());

        account.findViewById(R.id.phone_layout).performClick();
        Activity notice = Host.follow(account);
        notice.findViewById(R.id.submit).performClick();
        Activity rebind = Host.follow(notice);
        click(rebind, R.id.get_check_code, R.id.phone_input, "13600000009");
        String code = AccountLoginTest.code("13600000009");
        // Appending a digit gives a code that cannot match the one just sent to the number, so it
        // must be refused.
        click(rebind, R.id.heading_title_rt_btn, R.id.check_code_input, code + "0");
        assertEquals("验证码错误", toast());
        click(rebind, R.id.heading_title_rt_btn, R.id.check_code_input, code);
        // With the right code, the rebind screen finishes.
        assertTrue(Host.await(rebind::isFinishing));
        // The intent the rebind screen started next is delivered to the account screen's
        // onNewIntent by reflection, as Android does for an activity already on the stack. The
        // phone field must then show the new number.
        ReflectionHelpers.callInstanceMethod(account, "onNewIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(rebind).getNextStartedActivity()));
        assertEquals("13600000009", text(account, R.id.phone));
    }

    /**
     * From both places that offer the camera, the profile tab's avatar and the account screen's
     * avatar row, a cancelled camera must start nothing further.
     */
    @Test
    public void aCancelledCameraCropsNothingOnTheProfileTabAndTheAccountScreen() {
        main.findViewById(R.id.frag_user_profile).findViewById(R.id.avatar).performClick();
        // Item 1 of the profile tab's source choice is the camera, as on the account screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        cancelCamera(shadowOf(main));

        main.findViewById(R.id.account_layout).performClick();
        Activity account = Host.follow(main);
        account.findViewById(R.id.avatar_layout).performClick();
        ListView sources = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_item);
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
        cancelCamera(shadowOf(account));
    }

    /**
     * Accepting the offered 1.1 update must queue a download whose file the stub server serves,
     * and a completion broadcast must open the package installer. Ignoring the offer must then
     * make a manual check report no newer version. Clearing the cache must delete a planted file,
     * and the app list must show an entry from the server.
     */
    @Test
    public void updateIsOfferedUntilIgnoredClearCacheEmptiesTheFolderAndAppsAreListed() throws Exception {
        main.findViewById(R.id.setting_group).performClick();
        Activity settings = Host.follow(main);
        Dialog offer = offer(settings);
        offer.findViewById(R.id.confirm).performClick();
        DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is looked up with app.getShopId() as its download id, the same value the
        // completion broadcast below carries, so both refer to one download.
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(downloads).getRequest(app.getShopId()));
        assertTrue(new String(read(download.getUri().toString()), "UTF-8").startsWith("BuyInHand 1.1 update package"));
        // The status is set before the broadcast, so a status query made when the broadcast
        // arrives finds the download successful.
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, app.getShopId()));
        assertTrue(Host.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        // The installer intent must carry the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());

        offer = offer(settings);
        ((CheckBox) offer.findViewById(R.id.ignore_check)).setChecked(true);
        // Cancelling with ignore ticked records the choice, so the manual check that follows must
        // report being up to date.
        offer.findViewById(R.id.cancel).performClick();
        click(settings, R.id.settings_update);
        assertEquals("当前已是最新版本", toast());

        // The file is planted in a subfolder of ROOT_DIR, so clearing has to reach below the
        // root's own files.
        File cached = new File(StoragePaths.ROOT_DIR, "Rotate/1.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[100]);
        click(settings, R.id.clearParent);
        // await polls until the file is gone rather than checking once.
        assertTrue(Host.await(() -> !cached.exists()));

        settings.findViewById(R.id.app_share).performClick();
        Activity apps = Host.follow(settings);
        assertTrue(Host.await(() -> Host.texts(apps.findViewById(R.id.listView)).contains("布布记账")));
    }

    /**
     * Clearing the cache shows a fragment tagged Clean Cache. Settings is then paused, has its
     * state saved and is stopped, and the note must still remove itself within three seconds.
     * Fragment transactions committed after state is saved normally throw, so the dismissal must
     * cope with a saved state.
     */
    @Test
    public void theCacheClearedNoteClosesItselfWhileTheSettingsAreInTheBackground() {
        main.findViewById(R.id.setting_group).performClick();
        Activity settings = Host.follow(main);
        click(settings, R.id.clearParent);
        assertTrue(Host.await(() -> settings.getFragmentManager().findFragmentByTag("Clean Cache") != null));
        // The instrumentation makes the lifecycle calls in the order Android uses when a screen
        // goes to the background.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(settings);
        instrumentation.callActivityOnSaveInstanceState(settings, new Bundle());
        instrumentation.callActivityOnStop(settings);
        Host.settle(Duration.ofSeconds(3));
        assertNull(settings.getFragmentManager().findFragmentByTag("Clean Cache"));
    }

    /** The camera closes without a photo, and no crop of the avatar file follows. */
    private static void cancelCamera(ShadowActivity screen) {
        // The camera intent is taken first and the queue then cleared, so the check below sees
        // only what the cancel itself starts.
        Intent camera = screen.getNextStartedActivityForResult().intent;
        screen.clearNextStartedActivities();
        screen.receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(screen.getNextStartedActivity());
    }

    /**
     * Presses the update button and waits until the newest dialog is the showing offer, recognised
     * by its ignore_check box. It then requires "1.1" somewhere in the dialog's texts.
     */
    private Dialog offer(Activity settings) {
        click(settings, R.id.settings_update);
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ignore_check) != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The list of texts is searched through its toString, so "1.1" may be part of a longer
        // text.
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).toString().contains("1.1"));
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the whole response body. openStream throws an IOException on an error status, which
     * fails the test.
     */
    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
