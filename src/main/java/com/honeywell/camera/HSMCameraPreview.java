/*
 * Runs a full-screen activity that keeps the screen on and shows the preview layout, whose
 * resource is looked up by name. The activity listens for plugin events from onStart to onStop.
 * When a plugin reports a result, it stops all plugins and finishes.
 */
package com.honeywell.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.honeywell.log.Logger;
import com.honeywell.barcode.ResourceHelper;
import com.honeywell.plugins.PluginManager;
import com.honeywell.plugins.PluginMonitorListener;
import com.honeywell.plugins.SwiftPlugin;

public class HSMCameraPreview extends Activity implements PluginMonitorListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.trace();
        try {
            super.onCreate(savedInstanceState);
            // Called after super.onCreate but before any content exists, since
            // requestWindowFeature must come before setContentView.
            setupWindow();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so the activity only receives plugin events while it
        // is visible.
        PluginManager.addPluginMonitorEventListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        PluginManager.removePluginMonitorEventListener(this);
    }

    @Override
    public void onBackPressed() {
        Logger.trace();
        try {
            finish();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    private void setupWindow() {
        Logger.trace();
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The layout id is looked up at run time from the name "hsm_preview" in the
            // application's resources.
            setContentView(ResourceHelper.getResId(this.getApplication(), "layout", "hsm_preview"));
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onPluginResultFound() {
        // Plugins are stopped before finish, so no further decodes reach them while the activity
        // closes.
        PluginManager.stopPlugins();
        finish();
    }

    @Override
    public void onPluginAdded(SwiftPlugin plugin) {

    }

    @Override
    public void onPluginRemoved(SwiftPlugin plugin) {

    }
}
