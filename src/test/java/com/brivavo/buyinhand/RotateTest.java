package com.brivavo.buyinhand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.activity.ICreatorActivity;
import com.brivavo.buyinhand.activity.ICreatorNoBuyActivity;
import com.brivavo.buyinhand.activity.Rotate360Activity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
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
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RotateTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    private static GoodsJaneEntity product(String id) {
        return ApiClientFactory.createService(GoodsService.class).getProductInfo(id)
                .map(new HttpResultFunc<GoodsGetProductInfoResEntity>()).toBlocking().single().getGoods();
    }

    /** Runs the download service as the system would for the intent the app starts it with; returns the progress. */
    private static List<String> download(String panorama) {
        final List<String> progress = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.getStringExtra("intent_key1"));
            }
        };
        app.registerReceiver(receiver, new IntentFilter("com.brivavo.buyinhand.FILTER_UPDATE_ROTATE"));
        Intent intent = new Intent(app, DownloadImageService.class).putExtra("intent_key1", panorama);
        DownloadImageService service = Robolectric.buildService(DownloadImageService.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(receiver);
        return progress;
    }

    private static void drag(View view, int fromX, int toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
    }

    private static int shownColour(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void framesAreDownloadedWithProgressAndTheFingerTurnsTheProduct() {
        String panorama = product("1").getPanorama_path();
        List<String> progress = download(panorama);
        assertEquals(70, progress.size());
        assertEquals(panorama + ",70,70", progress.get(69));
        String dir = StoragePaths.rotateDir + Md5Utils.md5(panorama) + File.separator;

        Rotate360Activity rotate = Host.launch(Rotate360Activity.class, new Intent()
                .putExtra("intent_key1", panorama).putExtra("intent_key2", "1"));
        ImageView image = (ImageView) rotate.findViewById(R.id.rotate_image);
        int first = shownColour(image);
        assertEquals(BitmapFactory.decodeFile(dir + "1.jpg.webp").getPixel(5, 5), first);
        drag(image, 100, 90);
        assertEquals(BitmapFactory.decodeFile(dir + "2.jpg.webp").getPixel(5, 5), shownColour(image));
        assertNotEquals(first, shownColour(image));

        rotate.findViewById(R.id.to_jane).performClick();
        Host.settle(Duration.ofSeconds(2));
        Intent next = shadowOf(rotate).getNextStartedActivity();
        assertEquals(GoodsNewJaneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((GoodsJaneEntity) next.getSerializableExtra("intent_key1")).getGoods_id());
    }

    @Test
    public void storedFramesAreNotFetchedAgain() {
        String panorama = product("5").getPanorama_path();
        download(panorama);
        File frame = new File(StoragePaths.rotateDir + Md5Utils.md5(panorama), "7.jpg.webp");
        assertTrue(frame.delete());
        List<String> again = download(panorama);
        assertEquals(1, again.size());
        assertEquals(panorama + ",70,70", again.get(0));
        assertTrue(frame.exists());
    }

    @Test
    public void theThreeDScreenShowsItsProductAndOnlyTheBuyingOneOffersTheDetail() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        GoodsJaneEntity goods = product("2");
        Intent intent = new Intent().putExtra("intent_key1", goods.getView_uuid()).putExtra("intent_key2", "2");
        ICreatorActivity creator = Host.launch(ICreatorActivity.class, intent);
        assertTrue(((android.view.ViewGroup) creator.findViewById(R.id.parent)).getChildAt(0) instanceof GL2JNIView);
        assertEquals(View.VISIBLE, creator.findViewById(R.id.to_jane).getVisibility());
        ICreatorNoBuyActivity noBuy = Host.launch(ICreatorNoBuyActivity.class, intent);
        assertEquals(View.GONE, noBuy.findViewById(R.id.to_jane).getVisibility());
    }
}
