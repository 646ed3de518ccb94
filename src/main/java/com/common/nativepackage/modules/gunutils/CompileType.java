package com.common.nativepackage.modules.gunutils;

/**
 * How a scan gun strategy is matched to the device it runs on.
 */
public enum CompileType {
    /** By the phone model (Build.MODEL) in the strategy's filter list. */
    PHONE_NAME
}
