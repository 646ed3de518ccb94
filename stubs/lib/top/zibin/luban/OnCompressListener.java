// Stand-in for Luban (top.zibin.luban): only the members this app calls, on Bitmap compression.
package top.zibin.luban;

import java.io.File;

/** All three are called on the main thread. */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
