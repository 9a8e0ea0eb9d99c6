package com.ixteza.helper;

/**
 * Marker interface the app's screens, adapters and helpers implement. It holds no constants yet.
 */
public interface Constants {
}
