/*
 * Provides the base view for scan plugins: a FrameLayout with empty lifecycle and frame hooks that
 * subclasses override. It keeps a list of result listeners without duplicates, and
 * getResultListeners returns the list itself, not a copy. Results are reported through
 * PluginManager.onPluginResultFound, either at once or after a delay on an AsyncTask.
 */
package com.honeywell.plugins;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import com.honeywell.barcode.DecodeResult;

import java.util.ArrayList;
import java.util.List;

public abstract class SwiftPlugin extends FrameLayout {
    private List<ResultListener> resultListeners = new ArrayList<ResultListener>();

    public SwiftPlugin(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, so this is needed for subclasses such as
        // DecodeBasePlugin to draw their overlays.
        setWillNotDraw(false);
    }

    public final void addResultListener(ResultListener listener) {
        // Adding the same listener twice leaves only one entry.
        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }

    public final void removeResultListener(ResultListener listener) {
        resultListeners.remove(listener);
    }

    public final List<ResultListener> getResultListeners() {
        return this.resultListeners;
    }

    public final void dispose() {
        // Delegates to onRelease, which subclasses override to free what they hold.
        onRelease();
    }

    // plugin lifecycle functions
    protected void initPlugin() {
    }

    // plugin barcode parse events
    protected void onFrame(byte[] data, int width, int height) {

    }

    protected void onDecoded(DecodeResult[] results) {

    }

    protected final void notifyResultFound() {
        PluginManager.onPluginResultFound();
    }

    // plugin onscreen view events
    protected void onSuspend() {

    }

    protected void onRelease() {

    }

    protected void onStart() {

    }

    protected final void finishAfterDelay(int millis) {
        DelayTask task = new DelayTask();
        // The delay runs on a background thread, so the caller is not blocked while the wait
        // elapses.
        task.execute(millis);
    }

    private class DelayTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... delay) {
            try {
                // If the sleep is interrupted, the result is never reported.
                Thread.sleep(delay[0]);
                PluginManager.onPluginResultFound();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
