/*
 * Single-method callback that receives a ReleaseResult after a release.
 */
package com.tapsdk.tapad;

/**
 * Told once when a shown ad's resources are released.
 */
public interface ReleaseCallback {
    void onResult(ReleaseResult result);
}
