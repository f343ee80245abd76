/*
 * Abstract pair of steps, finishing and releasing, implemented per shown ad.
 */
package com.tapsdk.tapad;

/**
 * Hook of a shown ad's resources: markFinished when its display has ended, release when it is taken
 * down.
 */
public abstract class ReleaseHook {
    public abstract void markFinished();

    public abstract void release();
}
