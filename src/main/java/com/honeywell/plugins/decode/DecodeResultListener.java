/*
 * Callback interface that receives every barcode decoded in one read as an array of DecodeResult.
 */
package com.honeywell.plugins.decode;

import com.honeywell.barcode.DecodeResult;
import com.honeywell.plugins.ResultListener;

/**
 * Takes the barcodes DefaultDecodePlugin reads.
 */
public interface DecodeResultListener extends ResultListener {

    void onHSMDecodeResult(DecodeResult[] results);
}
