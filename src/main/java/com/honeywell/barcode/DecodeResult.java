/*
 * Holds one decoded barcode in fields fixed by the constructor: raw bytes with a separate valid
 * length, the symbology name, decode time, bounds in the frame and symbology ids.
 */
package com.honeywell.barcode;

/**
 * One barcode read from a frame.
 */
public class DecodeResult {

    private final byte[] data;
    /**
     * May be less than data.length; only the first length bytes belong to the barcode.
     */
    private final int length;
    private final String symbology;
    private final Double decodeTime;
    private final DecodeBounds bounds;
    private final long[] symbologyIds;

    public DecodeResult(byte[] data, int length, String symbology, Double decodeTime, DecodeBounds bounds, long[] symbologyIds) {
        this.data = data;
        this.length = length;
        this.symbology = symbology;
        this.decodeTime = decodeTime;
        this.bounds = bounds;
        this.symbologyIds = symbologyIds;
    }

    public byte[] getBarcodeData() {
        return data;
    }

    public int getBarcodeDataLength() {
        return length;
    }

    /** The first length bytes as text. */
    public String getBarcodeDataString() {
        // min keeps a length past the array end in range: with 10 bytes and length 12, all 10 are
        // read. The bytes are decoded with the platform's default charset.
        return data == null ? "" : new String(data, 0, Math.min(length, data.length));
    }

    public String getSymbology() {
        return symbology;
    }

    public Double getDecodeTime() {
        return decodeTime;
    }

    public DecodeBounds getBarcodeBounds() {
        return bounds;
    }

    public long[] getSymbologyIds() {
        return symbologyIds;
    }
}
