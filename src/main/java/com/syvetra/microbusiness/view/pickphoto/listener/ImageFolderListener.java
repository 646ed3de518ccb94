package com.syvetra.microbusiness.view.pickphoto.listener;

import com.syvetra.microbusiness.view.pickphoto.model.ImageFolder;

import java.util.List;

/**
 * Hears the device's images found by PhotoQuery, on the main thread.
 */
public interface ImageFolderListener {
    void getImages(List<ImageFolder> imageFolders);
}
