/*
 * Tests the 360° view and the 3D screens against the shop server with native graphics, so decoded
 * frames have real pixels. The download helper runs DownloadImageService on the test thread and
 * collects every progress broadcast. Each broadcast is a string that starts with the panorama path
 * and ends in two numbers, both 70 when the download is done. Frames are stored under rotateDir in
 * a folder named by the MD5 of the panorama path. The tests cover 70 frames downloading with
 * progress and turning under a drag, stored frames being skipped, a single-model goods added to
 * the cart from the spin screen, and the detail button shown only by the buying 3D screen.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.activity.ICreatorActivity;
import com.brivavo.buyinhand.activity.ICreatorNoBuyActivity;
import com.brivavo.buyinhand.activity.Rotate360Activity;
import com.brivavo.buyinhand.activity.Rotate360ShowActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.adapter.GoodsListAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.cart.CartService;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.entity.CartGetCartResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.GoodsModelEntity;
import com.brivavo.buyinhand.entity.ShoppingCarGoodsListItemEntity;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.service.DownloadImageService;
import com.brivavo.buyinhand.util.Md5Utils;
import com.brivavo.buyinhand.util.StoragePaths;
import com.example.gululu.icreatorsdksampler.GL2JNIView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 360° view: frames downloaded with progress, turned by the finger; the 3D screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RotateTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    /**
     * Fetches a goods' full info by id with one blocking call.
     */
    private static GoodsJaneEntity product(String id) {
        return ApiClientFactory.createService(GoodsService.class).getProductInfo(id)
                .map(new HttpResultFunc<GoodsGetProductInfoResEntity>()).toBlocking().single().getGoods();
    }

    /** Runs the download service as the system would for the intent it was started with; returns the progress. */
    private static List<String> download(Intent intent) {
        // Progress strings in arrival order, filled by a receiver on the update action.
        final List<String> progress = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.getStringExtra("intent_key1"));
            }
        };
        app.registerReceiver(receiver, new IntentFilter("com.brivavo.buyinhand.FILTER_UPDATE_ROTATE"));
        // The service is built and created, but onHandleIntent is called on this thread by
        // reflection, so every frame is handled before the main looper is idled to deliver the
        // queued broadcasts; unregistering afterwards keeps receivers from piling up across calls.
        DownloadImageService service = Robolectric.buildService(DownloadImageService.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(receiver);
        return progress;
    }

    private static void drag(View view, int fromX, int toX) {
        // A down and then one move at the same height; only x changes, and the test shows that 100
        // to 90 turns from frame 1 to frame 2.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
    }

    private static int shownColour(ImageView image) {
        // Samples pixel (5, 5) of the shown bitmap to tell frames apart; the view must hold a
        // BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void aFeedRowDownloadsItsFramesWithProgressThenTheFingerTurnsTheProduct() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        RecyclerView list = HomeTest.awaitFeed(main);
        GoodsListAdapter adapter = (GoodsListAdapter) list.getAdapter();
        int row = adapter.getHeaderCount();
        // Searches from the first non-header row for the first goods with a panorama path; the
        // loop has no bound, so the feed must have one.
        while (TextUtils.isEmpty(adapter.getItem(row).getPanorama_path())) {
            row++;
        }
        String panorama = adapter.getItem(row).getPanorama_path();
        list.scrollToPosition(row);
        Host.settle(Duration.ofSeconds(1));
        TextView button = (TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.panorama_showcase);
        button.performClick();
        // The click only records a service start; that intent is then run through the download
        // helper.
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        List<String> progress = download(started);
        // 70 progress broadcasts, the last being the panorama path with 70 and 70, after which the
        // button text is back to the panorama_showcase string.
        assertEquals(70, progress.size());
        assertEquals(panorama + ",70,70", progress.get(69));
        assertEquals(app.getString(R.string.panorama_showcase), button.getText().toString());

        // With the frames stored, a second click opens the rotate screen instead of downloading.
        button.performClick();
        Rotate360Activity rotate = (Rotate360Activity) Host.follow(main);
        // Frames are files named n.jpg.webp in the folder named by the MD5 of the panorama path,
        // starting at 1.
        String dir = StoragePaths.rotateDir + Md5Utils.md5(panorama) + File.separator;
        ImageView image = (ImageView) rotate.findViewById(R.id.rotate_image);
        int first = shownColour(image);
        assertEquals(BitmapFactory.decodeFile(dir + "1.jpg.webp").getPixel(5, 5), first);
        drag(image, 100, 90);
        assertEquals(BitmapFactory.decodeFile(dir + "2.jpg.webp").getPixel(5, 5), shownColour(image));
        assertNotEquals(first, shownColour(image));

        // The detail button must start the product page for the same goods under intent_key1.
        rotate.findViewById(R.id.to_jane).performClick();
        Host.settle(Duration.ofSeconds(2));
        Intent next = shadowOf(rotate).getNextStartedActivity();
        assertEquals(GoodsNewJaneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(adapter.getItem(row).getGoods_id(), ((GoodsJaneEntity) next.getSerializableExtra("intent_key1")).getGoods_id());
    }

    @Test
    public void storedFramesAreNotFetchedAgain() {
        // Goods 5's panorama is downloaded once, then frame 7 is deleted; the second run must send
        // a single progress broadcast, still 70 and 70, and leave the frame back on disk.
        String panorama = product("5").getPanorama_path();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadImageService.class).putExtra("intent_key1", panorama);
        // an open product page without a 360° view lets another product's progress pass
        Host.launch(GoodsNewJaneActivity.class, new Intent().putExtra("intent_key1", product("2")));
        download(intent);
        File frame = new File(StoragePaths.rotateDir + Md5Utils.md5(panorama), "7.jpg.webp");
        assertTrue(frame.delete());
        List<String> again = download(intent);
        assertEquals(1, again.size());
        assertEquals(panorama + ",70,70", again.get(0));
        assertTrue(frame.exists());
    }

    @Test
    public void theSpinAddsAGoodsWithASingleModelToTheCart() {
        ArticleTest.login("13800000000", "123456");
        GoodsJaneEntity goods = product("1");
        Activity spin = Host.launch(Rotate360ShowActivity.class, new Intent()
                .putExtra("intent_key1", goods.getPanorama_path()).putExtra("intent_key2", "1"));
        // The models list is set only once the spin screen has loaded them, so the test waits for
        // it before replacing it.
        Host.await(() -> ReflectionHelpers.getField(spin, "goodsModels") != null);
        // the goods as one with a single model: the first of its two
        List<GoodsModelEntity> models = ReflectionHelpers.getField(spin, "goodsModels");
        ReflectionHelpers.setField(spin, "goodsModels", new ArrayList<>(models.subList(0, 1)));
        spin.findViewById(R.id.add_to_shopping_car).performClick();
        // The cart must then hold goods 1 as its only line, which requires it to be empty
        // beforehand.
        Host.await(() -> !cartGoods().isEmpty());
        assertEquals("[1]", cartGoods().toString());
    }

    /**
     * Goods ids of the cart lines, in the order the server returns them.
     */
    private static List<String> cartGoods() {
        List<String> out = new ArrayList<>();
        for (ShoppingCarGoodsListItemEntity line : ApiClientFactory.createService(CartService.class).getCart()
                .map(new HttpResultFunc<CartGetCartResEntity>()).toBlocking().single().getCart().getGoods_list()) {
            out.add(line.getGoods_id());
        }
        return out;
    }

    @Test
    public void theThreeDScreenShowsItsProductAndOnlyTheBuyingOneOffersTheDetail() {
        GoodsJaneEntity goods = product("2");
        // Both 3D screens take the view uuid under intent_key1 and the goods id under intent_key2.
        Intent intent = new Intent().putExtra("intent_key1", goods.getView_uuid()).putExtra("intent_key2", "2");
        // before the storage permission is granted the screen asks for it, still without the detail
        assertEquals(View.GONE, Host.launch(ICreatorNoBuyActivity.class, intent).findViewById(R.id.to_jane).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // With the permission granted, the buying screen puts a GL2JNIView first in its parent and
        // shows the detail button, while the no-buy screen keeps the button gone.
        ICreatorActivity creator = Host.launch(ICreatorActivity.class, intent);
        assertTrue(((android.view.ViewGroup) creator.findViewById(R.id.parent)).getChildAt(0) instanceof GL2JNIView);
        assertEquals(View.VISIBLE, creator.findViewById(R.id.to_jane).getVisibility());
        ICreatorNoBuyActivity noBuy = Host.launch(ICreatorNoBuyActivity.class, intent);
        assertEquals(View.GONE, noBuy.findViewById(R.id.to_jane).getVisibility());
    }
}
