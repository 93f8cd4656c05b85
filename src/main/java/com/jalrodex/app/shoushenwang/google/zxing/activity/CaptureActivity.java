/*
 * Runs a camera preview on a SurfaceView and tries to decode a QR code from one frame at a time.
 * onResume opens the camera at once if the surface already exists; otherwise it registers this
 * activity as the holder callback, and surfaceCreated opens the camera. onPause closes it again.
 * Each opened preview asks for one frame through setOneShotPreviewCallback, and onPreviewFrame
 * either returns the decoded text or asks for the next frame. The fields camera and hasSurface are
 * shared across these callbacks, which lets openCamera and closeCamera be called repeatedly.
 */
package com.jalrodex.app.shoushenwang.google.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 扫一扫：摄像头预览，逐帧识别二维码，识别到后以 resultCode 161 返回，extra "qr_scan_result" 是二维码内容
 */
@ContentView(R.layout.activity_capture)
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int RESULT_CODE_QR_SCAN = 161;
    private static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    @ViewInject(R.id.capture_preview)
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; it tells onResume whether the camera
     * can be opened now or must wait for the callback.
     */
    private boolean hasSurface;
    /**
     * One reader is reused for every frame; decode resets it after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Event(R.id.capture_cancel)
    private void onClick(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            openCamera(holder);
        } else {
            // The surface is not ready yet, so opening the camera waits for surfaceCreated.
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before the activity leaves the foreground, and onResume opens it
        // again.
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        // A second call while a camera is already held returns without opening another one.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            // getRotation returns 0 to 3 quarter turns, so degrees is 0, 90, 180 or 270. Example:
            // a sensor orientation of 90 with ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
            int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
            camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the device lists it; otherwise the default
            // parameters stay in place.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Starts the decode loop by asking for a single frame.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Any failure during setup releases whatever was opened, shows a message and closes
            // the scanner.
            e.printStackTrace();
            closeCamera();
            showToast("打开摄像头失败");
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Setting the field to null lets openCamera open the camera again on the next resume,
            // and it stops onPreviewFrame from asking for more frames.
            camera = null;
        }
    }

    /**
     * 每次取一帧识别，没识别到就再要下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // The size is read from the camera that delivered the frame, because the layout of the YUV
        // buffer follows the current preview size.
        String text = decode(data, frameCamera.getParameters().getPreviewSize());
        if (text != null) {
            setResult(RESULT_CODE_QR_SCAN, new Intent().putExtra(INTENT_EXTRA_KEY_QR_SCAN, text));
            finish();
        } else if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private String decode(byte[] data, Camera.Size size) {
        // The whole frame is used, with no crop and no horizontal flip; only the luminance bytes
        // are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // No code was found in this frame; returning null makes onPreviewFrame ask for another
            // one.
            return null;
        } finally {
            // The reset runs in finally, so each frame starts with a clean reader whether decoding
            // succeeded or failed.
            reader.reset();
        }
    }
}
