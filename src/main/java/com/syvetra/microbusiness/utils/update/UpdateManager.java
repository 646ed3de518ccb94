package com.syvetra.microbusiness.utils.update;

/**
 * The type of MainActivity's update field; updates go through UpdateAppUtils.
 */
public class UpdateManager {
}
