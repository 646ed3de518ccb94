package com.honeywell.barcode;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.honeywell.camera.CameraPreviewLayer;
import com.honeywell.plugins.PluginManager;
import com.honeywell.plugins.PluginMonitorListener;
import com.honeywell.plugins.SwiftPlugin;

/**
 * Stacks the camera preview under the plugin UI layer and listens for plugin changes to keep both
 * attached.
 */
public class HSMDecodeComponent extends FrameLayout implements
        PluginMonitorListener {
    private CameraPreviewLayer cameraPreviewLayer;
    private FrameLayout.LayoutParams layoutParams;
    private Context context;

	/**
	 * Creates a new instance of HSMDecodeComponent with a given context.
	 * @param context
	 */
    public HSMDecodeComponent(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Creates a new instance of HSMDecodeComponent from the layout xml with the specified attributes
	 * @param context
	 * @param attrs
	 */
	public HSMDecodeComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView(context);
	}

	/**
	 * Creates a new instance of HSMDecodeComponent from the layout xml with the specified attributes
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
    public HSMDecodeComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

	private void initView(Context context) {

        // In the layout editor only a placeholder is shown. No camera layer or listener is
        // created, so the scanning methods must not be called there.
        if (this.isInEditMode()) {
			TextView tv = new TextView(context);
			tv.setText("HSM Decode Component");
			tv.setTextColor(Color.RED);

			addView(tv);
			setBackgroundColor(Color.LTGRAY);
        } else {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.context = context;
            // Pair with dispose, which removes this listener again.
            PluginManager.addPluginMonitorEventListener(this);

            attachCameraLayer();
        }
	}

	/**
	 * Releases the HSMDecodeComponent and removes the plugin monitor listener
	 */
	public void dispose() {
		PluginManager.removePluginMonitorEventListener(this);
	}
	
	private void attachCameraLayer() {
		// Builds the layers once. While a preview layer exists, later calls do nothing.
		if (cameraPreviewLayer == null) {
            this.removeAllViews();
			cameraPreviewLayer = new CameraPreviewLayer(this.context);
			this.addView(cameraPreviewLayer, layoutParams);
			// Added second so the plugin UI draws on top of the preview.
			this.addView(PluginManager.getUILayer(context), layoutParams);
		}
	}

    /**
     * Puts the HSMDecodeComponent into scanning mode
     * @param enable
     */
	public void enableScanning(Boolean enable) {
		// enable is unboxed here, so null throws a NullPointerException.
		if (enable) {
			cameraPreviewLayer.startScanning();
		} else {
			cameraPreviewLayer.stopScanning();
		}
	}
	
	public void enableScanningPreview(boolean enabled) {
		if (enabled) {
			cameraPreviewLayer.startScanningPreview();
		} else {
			cameraPreviewLayer.stopScanningPreview();
		}
	}
	
    @Override
    public void onPluginAdded(SwiftPlugin plugin) {
    	attachCameraLayer();
    }

    @Override
    public void onPluginRemoved(SwiftPlugin plugin) {
    	// Only the plugin's view is removed; attachCameraLayer is a no-op once the preview layer
    	// exists.
    	this.removeView(plugin);
    	attachCameraLayer();
    }

    @Override
    public void onPluginResultFound() {

    }
}
