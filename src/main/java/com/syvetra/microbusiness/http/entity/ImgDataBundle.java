/*
 * A bean holding one File, compressFile, read and written through its getter and setter.
 */
package com.syvetra.microbusiness.http.entity;

import java.io.File;

public class ImgDataBundle {
    private File compressFile;

    public File getCompressFile() {
        return compressFile;
    }

    public void setCompressFile(File compressFile) {
        this.compressFile = compressFile;
    }
}
