package com.syvetra.microbusiness.utils.update;

import java.io.File;

/**
 * Told of a finished download, on the main thread.
 */
public interface DownloadCallback {
    void success(File file);
}
