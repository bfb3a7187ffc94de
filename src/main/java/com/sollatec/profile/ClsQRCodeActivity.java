/*
 * Scans a QR code with the camera and passes its text to the screen last registered through
 * newInstance, then closes. The camera is opened only when three things hold at once: the preview
 * surface exists, the camera permission is granted, and no code has been read yet. Whichever of
 * onResume, surfaceCreated or the permission result comes last is the one that opens it. Each
 * preview frame arrives in onPreviewFrame, which decodes it on a worker thread. The first decoded
 * text is handed back to the UI thread, where funPriDeliver stops the camera, calls the listener
 * and finishes.
 */
package com.sollatec.profile;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sollatec.myposman.R;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The QR link screen of the profile: scans a restaurant's QR code with the camera and hands its text
 * to the profile (ClsProfileFragment.funPubGetQRCode), then closes. The profile registers itself
 * through newInstance before the screen is started.
 */
public class ClsQRCodeActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Request code that onRequestPermissionsResult matches to tell this screen's camera request
     * from any other permission result.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 114;

    /** The screen that gets the scanned code; the latest one given to newInstance. */
    private static OnRefreshQRCode objQRCodeListener;

    private SurfaceView svPreview;
    private Camera mCamera;
    private boolean boolSurfaceReady = false;
    /**
     * Volatile because it is set on the decode thread and read in onPreviewFrame on the camera
     * callback thread; while true, incoming frames are dropped so only one decode runs at a time.
     */
    private volatile boolean boolDecoding = false;
    /**
     * Set once a code has been read and never cleared, so a later onResume or surfaceCreated does
     * not reopen the camera after delivery.
     */
    private volatile boolean boolDone = false;

    public static void newInstance(ClsProfileFragment fragment) {
        objQRCodeListener = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_scanner);
        svPreview = findViewById(R.id.sv_qr_preview);
        svPreview.getHolder().addCallback(this);
        Button btnCancel = findViewById(R.id.btn_qr_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the permission is missing, the request goes out here and funPriStartCamera returns
        // early until onRequestPermissionsResult reports a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults array, which happens when the request is interrupted, counts
            // as a denial and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                funPriStartCamera();
            } else {
                Toast.makeText(this, "The camera is needed to scan the QR code", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        funPriStartCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released whenever the screen leaves the foreground, and onResume reopens
        // it.
        funPriStopCamera();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        boolSurfaceReady = true;
        funPriStartCamera();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        boolSurfaceReady = false;
        funPriStopCamera();
    }

    /** Opens the back camera and shows its preview, once the surface exists and the permission is granted. */
    private void funPriStartCamera() {
        // These guards make the method safe to call from every trigger: an already open camera is
        // not opened twice, and nothing starts before the surface or the permission is ready.
        if (mCamera != null || !boolSurfaceReady || boolDone
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            mCamera = Camera.open();
            if (mCamera == null) {
                Toast.makeText(this, "No camera found", Toast.LENGTH_LONG).show();
                return;
            }
            // Rotates only the on-screen preview for portrait; the frames given to onPreviewFrame
            // keep the sensor's own orientation.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the camera lists it; otherwise the camera's
            // default focus mode is kept.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(svPreview.getHolder());
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a camera that was opened before the failure and resets mCamera to null, so
            // a later call can try again.
            funPriStopCamera();
            Toast.makeText(this, "The camera could not be opened", Toast.LENGTH_LONG).show();
        }
    }

    private void funPriStopCamera() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when release threw, so funPriStartCamera is not blocked by a stale
            // reference.
            mCamera = null;
        }
    }

    /** Each preview frame is searched for a QR code off the UI thread; frames are skipped while one is being read. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (boolDecoding || boolDone || data == null) {
            return;
        }
        final Camera.Size size;
        try {
            // Reading the parameters can throw once the camera has been released; such a frame is
            // simply skipped.
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        boolDecoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String strCode = funPriDecode(data, size.width, size.height);
                // Cleared before the result is checked, so the next frame may start a new decode
                // whether or not this one found a code.
                boolDecoding = false;
                if (strCode != null && !boolDone) {
                    boolDone = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            funPriDeliver(strCode);
                        }
                    });
                }
            }
        }).start();
    }

    /** The text of the QR code in a camera frame (NV21, whose first plane is the luminance), or null. */
    private static String funPriDecode(byte[] data, int width, int height) {
        try {
            // The crop rectangle covers the whole frame; with NV21 only the first width*height
            // bytes (the luminance plane) are read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // TRY_HARDER spends more time on each frame in exchange for finding codes that a quick
            // pass would miss.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            Result result = new QRCodeReader().decode(bitmap, hints);
            return result.getText();
        } catch (Exception e) {
            // No QR code in this frame.
            return null;
        }
    }

    private void funPriDeliver(String strCode) {
        // The camera is stopped first so that no further frames arrive while the listener runs and
        // the screen closes.
        funPriStopCamera();
        if (objQRCodeListener != null) {
            objQRCodeListener.funPubGetQRCode(strCode);
        }
        finish();
    }
}
