/*
 * Runs the decoder path with ShadowDecodeManager, which refuses every licence. The first test
 * calls DecodeManager directly and checks that its three activation routes each return 0 and that
 * decode finds nothing. The second builds HSMCameraPreview with a DefaultDecodePlugin registered
 * in PluginManager. It fires the surface callbacks so that the camera starts previewing, then
 * pushes one frame through the preview callback, which asks for autofocus but reads nothing.
 * Finally a plugin result raised on a background thread finishes the activity. Plugins, the
 * registry and the camera instance are held in static state, so closeScanner tears each of them
 * down.
 */
package com.honeywell.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.common.nativepackage.modules.scan.camera.ScanCameraRegistry;
import com.honeywell.barcode.DecodeManager;
import com.honeywell.barcode.DecodeResult;
import com.honeywell.barcode.HSMDecodeComponent;
import com.honeywell.barcode.ShadowDecodeManager;
import com.honeywell.plugins.PluginManager;
import com.ixnevik.scanner.scan.ShadowSerialPortManager;
import com.honeywell.plugins.decode.DecodeResultListener;
import com.honeywell.plugins.decode.DefaultDecodePlugin;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

// the same shadows as SerialPortManagerTest, so both run in one sandbox
@Config(shadows = {ShadowDecodeManager.class, ShadowSerialPortManager.class})
public class HSMCameraPreviewTest extends AppTest {

    // Each DecodeResult array that the plugin's listener receives is appended here; without a
    // licence it must stay empty.
    private final List<DecodeResult[]> read = new ArrayList<>();
    private DefaultDecodePlugin plugin;
    private ActivityController<HSMCameraPreview> controller;

    // PluginManager and ScanCameraRegistry are reached through static calls, so a plugin or camera
    // left behind here would carry over into the next test in the same sandbox.
    @After
    public void closeScanner() {
        if (controller != null) {
            controller.destroy();
        }
        if (plugin != null) {
            PluginManager.removePlugin(plugin);
        }
        ScanCameraRegistry.destroyInstance();
    }

    private static byte[] frame(Camera.Size size) {
        // This is a 4:2:0 preview frame: one byte of luma per pixel plus half as much again for
        // chroma. For example, 640 by 480 gives 460800 bytes.
        return new byte[size.width * size.height * 3 / 2];
    }

    @Test
    public void activationIsRefusedAndNothingIsDecoded() throws Exception {
        DecodeManager decoder = DecodeManager.getInstance(RuntimeEnvironment.getApplication());
        // Opening the driver first gives getCurrentPreviewSize a size to report, and the frame
        // below is built from that size.
        ScanCameraRegistry.getBarcodeManager().openDriver(null, "0");
        Camera.Size size = ScanCameraRegistry.getBarcodeManager().getCurrentPreviewSize();

        // server.url() is the per-test loopback server that AppTest started.
        assertEquals(0, decoder.activate(server.url() + "licence"));
        assertEquals(0, decoder.activateWithLocalFile("microbusiness.lic", new byte[64]));
        assertEquals(0, decoder.activateWithLocalServer("microbusiness.lic", server.url() + "licence", new byte[64]));
        assertFalse(decoder.isActivated());
        // decode returns an array, and an unlicensed decoder gives an empty one rather than null.
        assertEquals(0, decoder.decode(frame(size), size.width, size.height).length);
    }

    @Test
    public void previewFeedsThePluginsAndClosesOnTheirResult() {
        plugin = new DefaultDecodePlugin(RuntimeEnvironment.getApplication());
        plugin.addResultListener((DecodeResultListener) read::add);
        PluginManager.addPlugin(plugin);
        // setup runs the activity through create, start and resume, so the decode component and
        // its children exist.
        controller = Robolectric.buildActivity(HSMCameraPreview.class).setup();
        HSMCameraPreview activity = controller.get();
        HSMDecodeComponent component = activity.findViewById(R.id.hsm_decode_component);
        CameraPreviewLayer layer = (CameraPreviewLayer) component.getChildAt(0);
        // The preview layer is child 0 of the component and the plugin's view is placed as child
        // 1.
        assertSame(component.getChildAt(1), plugin.getParent());

        // the device creates the preview's surface and the camera sends a frame
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(layer)).getFakeSurfaceHolder();
        // The callback list is copied before the loop so that a callback which adds or removes
        // callbacks during surfaceCreated cannot disturb the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ScanCameraRegistry.getBarcodeManager().getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        // The frame is sized from the camera's own preview parameters, so its length matches what
        // the preview callback expects.
        shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize()));
        // decoded (the first decode of a cycle focuses) but nothing read without a licence
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        assertTrue(read.isEmpty());
        assertFalse(activity.isFinishing());

        // a plugin reports its result from its own thread
        new Thread(PluginManager::onPluginResultFound).start();
        // waitFor keeps running the main looper, so anything the result posts there runs, until
        // the activity is finishing or 500 rounds of 10 ms pass.
        waitFor(activity::isFinishing);
    }
}
