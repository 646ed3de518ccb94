package com.honeywell.plugins;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.honeywell.barcode.DecodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The active plugins: drives their lifecycle, hands them the camera frames and the decode results,
 * and tells the monitor listeners (the decode component, the preview screen) about them.
 */
public class PluginManager {

    private static final List<SwiftPlugin> plugins = new ArrayList<SwiftPlugin>();
    private static final List<PluginMonitorListener> monitorListeners = new ArrayList<PluginMonitorListener>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized void addPluginMonitorEventListener(PluginMonitorListener listener) {
        if (!monitorListeners.contains(listener)) {
            monitorListeners.add(listener);
        }
    }

    public static synchronized void removePluginMonitorEventListener(PluginMonitorListener listener) {
        monitorListeners.remove(listener);
    }

    /** Initialises the plugin and puts it on the UI layer from the next getUILayer on. */
    public static void addPlugin(SwiftPlugin plugin) {
        synchronized (PluginManager.class) {
            if (plugins.contains(plugin)) {
                return;
            }
            plugins.add(plugin);
        }
        plugin.initPlugin();
        for (PluginMonitorListener listener : monitors()) {
            listener.onPluginAdded(plugin);
        }
    }

    public static void removePlugin(SwiftPlugin plugin) {
        synchronized (PluginManager.class) {
            if (!plugins.remove(plugin)) {
                return;
            }
        }
        plugin.onRelease();
        for (PluginMonitorListener listener : monitors()) {
            listener.onPluginRemoved(plugin);
        }
    }

    /** A new layer holding the plugins' views, each taken off the layer it was on before. */
    public static View getUILayer(Context context) {
        FrameLayout layer = new FrameLayout(context);
        for (SwiftPlugin plugin : plugins()) {
            if (plugin.getParent() != null) {
                ((ViewGroup) plugin.getParent()).removeView(plugin);
            }
            layer.addView(plugin, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layer;
    }

    public static void startPlugins() {
        for (SwiftPlugin plugin : plugins()) {
            plugin.onStart();
        }
    }

    public static void stopPlugins() {
        for (SwiftPlugin plugin : plugins()) {
            plugin.onSuspend();
        }
    }

    public static void onImage(byte[] frame, int width, int height) {
        for (SwiftPlugin plugin : plugins()) {
            plugin.onFrame(frame, width, height);
        }
    }

    public static void onDecode(DecodeResult[] results) {
        for (SwiftPlugin plugin : plugins()) {
            plugin.onDecoded(results);
        }
    }

    /** Plugins only act on results, so a frame without one changes nothing. */
    public static void onDecodeFailed() {
    }

    /** The listeners hear it on the main thread, whichever thread the plugin reports from. */
    public static void onPluginResultFound() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPluginResultFound();
                }
            });
            return;
        }
        for (PluginMonitorListener listener : monitors()) {
            listener.onPluginResultFound();
        }
    }

    private static synchronized List<SwiftPlugin> plugins() {
        return new ArrayList<SwiftPlugin>(plugins);
    }

    private static synchronized List<PluginMonitorListener> monitors() {
        return new ArrayList<PluginMonitorListener>(monitorListeners);
    }
}
