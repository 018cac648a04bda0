/*
 * Ties the camera's life to the activity and its preview surface: onResume opens the camera once
 * the surface exists or waits for surfaceCreated, and onPause closes it. Each one-shot preview
 * callback sends a single frame to a DecodeTask. A miss re-arms the callback for the next frame; a
 * hit goes to handleDecode, which either routes a link and finishes or toasts plain text and keeps
 * scanning. A non-null camera field is the sign that scanning is still live.
 */
package com.brivavo.buyinhand.zxing.activity;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.activity.HeaderBaseActivity;
import com.brivavo.buyinhand.util.UrlRouter;
import com.brivavo.buyinhand.widget.ToastUtil;
import com.brivavo.buyinhand.zxing.executor.HoneycombExecutorRegistry;
import com.brivavo.buyinhand.zxing.executor.TaskExecutor;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * The QR-scan screen opened by the scan buttons of the home page, the search page and the search
 * results (plain startActivity, no result is read back). The camera's preview frames are decoded
 * one at a time on the executor's background task until one holds a QR code; its text is then
 * opened as the app opens its own links.
 */
public class CaptureActivity extends HeaderBaseActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    /** The product link the share panel hands out, followed by the goods id. */
    private static final String GOODS_LINK = "http://m.shop.example/product/";

    private SurfaceHolder surfaceHolder;
    private boolean hasSurface;
    private Camera camera;
    private TaskExecutor taskExecutor;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // initHeader (in super.shouldInit) looks up the title bar, so the layout goes first.
        setContentView(R.layout.zxing_qr_main);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        taskExecutor = new HoneycombExecutorRegistry().build();
        surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(R.string.scan_code);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera previews into the surface, so it opens once the surface exists.
        if (hasSurface) {
            openCamera();
        } else {
            // Added again on every resume that finds no surface, which is why onPause removes it
            // in that case.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Closing first clears the frame callback and nulls the camera, so a decode still running
        // is dropped in onPostExecute.
        closeCamera();
        // When the surface exists the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps a repeated callback from opening twice; openCamera also returns early while a
        // camera is held.
        if (!hasSurface) {
            hasSurface = true;
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is closed by onPause, not here.
        hasSurface = false;
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // One-shot, so only one frame is in flight; every later frame is requested explicitly
            // after a decode.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // No camera, or another app holds it.
            e.printStackTrace();
            // Releases a camera that opened but failed to preview, and nulls the field so the next
            // resume tries again.
            closeCamera();
            ToastUtil.show(this, getString(R.string.camera_unavailable));
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The camera parameter shadows the field. The frame size comes from the current preview
        // size, which the decoder needs to read the bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        taskExecutor.execute(new DecodeTask(size.width, size.height), data);
    }

    /** Reads a QR code from one NV21 preview frame; null when the frame holds none. */
    private class DecodeTask extends AsyncTask<byte[], Void, String> {
        private final int width;
        private final int height;

        DecodeTask(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        protected String doInBackground(byte[]... frame) {
            // The whole frame is the crop area, unmirrored; only the luminance plane at the front
            // of the NV21 data is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame[0], width, height, 0, 0,
                    width, height, false);
            try {
                return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            } catch (ReaderException e) {
                // Any ReaderException, including no QR code in the frame, makes the caller try the
                // next frame.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String text) {
            // The camera is gone when the screen was left while decoding.
            if (camera == null) {
                return;
            }
            if (text == null) {
                camera.setOneShotPreviewCallback(CaptureActivity.this);
            } else {
                handleDecode(text);
            }
        }
    }

    /**
     * A product link opens the product page, any other link goes to the app's link router (web
     * addresses to the in-app browser); plain text is shown and scanning goes on.
     */
    private void handleDecode(String text) {
        // A product link is rewritten into the app's own goods scheme followed by the id that
        // trails the prefix, so the router opens the product page.
        if (text.startsWith(GOODS_LINK)) {
            text = "mwgoods://" + text.substring(GOODS_LINK.length());
        }
        // Any text holding a scheme separator counts as a link; plain text such as hello is
        // toasted instead.
        if (text.contains("://")) {
            UrlRouter.route(this, text);
            finish();
        } else {
            ToastUtil.show(this, text);
            // camera is non-null here because onPostExecute returns early otherwise.
            camera.setOneShotPreviewCallback(this);
        }
    }
}
