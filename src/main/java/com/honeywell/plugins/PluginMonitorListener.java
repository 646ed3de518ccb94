package com.honeywell.plugins;

/**
 * Hears plugins come and go and a plugin report its result.
 */
public interface PluginMonitorListener {

    void onPluginAdded(SwiftPlugin plugin);

    void onPluginRemoved(SwiftPlugin plugin);

    void onPluginResultFound();
}
