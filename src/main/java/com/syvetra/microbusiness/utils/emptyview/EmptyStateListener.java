package com.syvetra.microbusiness.utils.emptyview;

/**
 * Told whether the list is empty, when attached and after each change of the adapter's data.
 */
public interface EmptyStateListener {
    void emptyWatcher(boolean isEmpty);
}
