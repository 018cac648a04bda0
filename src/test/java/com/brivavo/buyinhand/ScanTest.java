/*
 * Robolectric tests of the QR scanner, plus a detector test for the PDF417 Detector class. A code
 * drawn into the camera's preview frame must make the capture screen open the product page or web
 * page it names. openCamera fires the preview surface's callbacks so the screen opens its camera.
 * frame paints a QR code into a grey NV21 image of the preview size. show feeds one frame and
 * polls until a screen starts or the scanner re-arms its preview callback.
 */
package com.brivavo.buyinhand;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.activity.UrlWebViewActivity;
import com.brivavo.buyinhand.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.pdf417.a.Detector;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-hdpi")
public class ScanTest {

    @ClassRule
    public static final ShopServerRule server = new ShopServerRule();

    /**
     * A frame with no code must neither start a screen nor finish the scanner. A product link must
     * then open GoodsNewJaneActivity showing that product's name.
     */
    @Test
    public void aGoodsLinkBeforeTheCameraOpensItsProductPage() throws WriterException {
        Activity main = Host.launch(SlidingMenuFragmentActivity.class, new Intent());
        Host.settle(Duration.ofSeconds(2));
        // heading_title_rt_btn_1 inside the home fragment opens the scanner.
        main.findViewById(R.id.frag_home_page).findViewById(R.id.heading_title_rt_btn_1).performClick();
        CaptureActivity scan = (CaptureActivity) Host.follow(main);
        Camera camera = openCamera(scan);

        // With no code in the frame, show returns null once the scanner asks for another frame.
        assertNull(show(scan, camera, null));
        assertFalse(scan.isFinishing());

        assertTrue(show(scan, camera, "http://m.shop.example/product/6") != null);
        Activity page = Host.follow(scan);
        Host.settle(Duration.ofSeconds(1));
        assertTrue(page instanceof GoodsNewJaneActivity);
        assertTrue(Host.texts(page.getWindow().getDecorView()).contains("轻量跑步鞋"));
    }

    /**
     * Writes a 400x200 PDF417 code, turns it into black-on-white ARGB pixels, and runs the
     * detector with no hints and only one code wanted; exactly one code must be found.
     */
    @Test
    public void theDetectorCopyFindsAPdf417Code() throws Exception {
        BitMatrix code = new PDF417Writer().encode("buyinhand", BarcodeFormat.PDF_417, 400, 200);
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // BitMatrix is indexed by (x, y) while the pixel array is row-major, so row y
                // starts at y times the width.
                pixels[y * code.getWidth() + x] = code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        List<ResultPoint[]> found = Detector.detect(image, null, false).getPoints();
        assertEquals(1, found.size());
        // the start pattern's top-left corner and the stop pattern's top-right corner
        assertTrue(found.get(0)[0] != null && found.get(0)[6] != null);
    }

    /**
     * A scanner given an https address must start UrlWebViewActivity, with the address in the
     * intent_key1 extra.
     */
    @Test
    public void aWebAddressOpensTheWebPage() throws WriterException {
        CaptureActivity scan = Host.launch(CaptureActivity.class, new Intent());
        Camera camera = openCamera(scan);
        Intent next = show(scan, camera, "https://www.example.com/spring.html");
        assertEquals(UrlWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.example.com/spring.html", next.getStringExtra("intent_key1"));
    }

    /** The system creates the preview surface; the screen then opens the camera. */
    private static Camera openCamera(CaptureActivity scan) {
        // The surface holder's callbacks are invoked by hand, and surfaceCreated is where the
        // screen opens its camera. The Camera is then read from the screen's private camera field.
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return ReflectionHelpers.getField(scan, "camera");
    }

    /**
     * Gives the camera's preview callback one frame (a one-shot callback is used up by it) and
     * waits for the screen it opens, or for the scanner to ask for the next frame.
     */
    private static Intent show(CaptureActivity scan, Camera camera, String text) throws WriterException {
        // The frame reaches the scanner through the preview callback it registered.
        shadowOf(camera).invokePreviewCallback(frame(camera, text));
        // A one-shot callback is used up after one frame, so it is cleared here. A non-null
        // previewCallback later on means the scanner asked for the next frame.
        camera.setOneShotPreviewCallback(null);
        // Up to 100 rounds of 160 ms, 16 seconds of looper time in all, before returning null.
        for (int i = 0; i < 100; i++) {
            Host.settle(Duration.ofMillis(160));
            Intent next = shadowOf(scan).peekNextStartedActivity();
            // A started screen is returned. A re-armed callback with no screen means this frame
            // decoded to nothing, and null is returned.
            if (next != null || ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null) {
                return next;
            }
        }
        return null;
    }

    /** A grey NV21 preview frame, with the QR code of text in its middle when text is given. */
    private static byte[] frame(Camera camera, String text) throws WriterException {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luminance plane and then interleaved chroma at half the size, so
        // width*height*3/2 bytes; a 640x480 preview, for example, needs 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 in every byte gives mid grey with neutral chroma.
        Arrays.fill(nv21, (byte) 128);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            // The 300x300 code is centred and written into the luminance plane only, 0 for set
            // modules and 255 otherwise. The preview must be at least 300 pixels each way for the
            // offsets to stay inside the array.
            int left = (size.width - 300) / 2, top = (size.height - 300) / 2;
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    nv21[(top + y) * size.width + left + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        }
        return nv21;
    }
}
