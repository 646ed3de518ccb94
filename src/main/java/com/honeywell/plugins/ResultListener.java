package com.honeywell.plugins;

/**
 * What a plugin's result listeners have in common; each plugin declares the callback it makes.
 */
public interface ResultListener {
}
