/*
 * Two release hooks for an AdDisplayContext's PendingRelease: markFinished sets its finished flag,
 * and release delivers a ReleaseResult to the stored callback.
 */
package com.tapsdk.tapad;

public final class ResourceReleaser extends ReleaseHook
{

    public ResourceReleaser(AdDisplayContext owner)
    {
        this.owner = owner;
    }

    @Override
    public final void markFinished()
    {
        owner.releaseState.finished.set(true);
    }

    @Override
    public final void release()
    {
        PendingRelease pendingRelease = owner.releaseState;
        ReleaseCallback callback = pendingRelease.callback;
        // The callback is cleared after it runs, so a second release calls nothing; with no
        // callback stored, release does nothing.
        if (callback != null)
        {
            callback.onResult(new ReleaseResult());
            pendingRelease.callback = null;
        }
    }

    public final AdDisplayContext owner;
}
