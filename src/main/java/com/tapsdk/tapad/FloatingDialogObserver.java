package com.tapsdk.tapad;

import java.lang.ref.WeakReference;

/**
 * Hooks a FloatingDialogFragment into the ad's InteractionController, so the dialog shows when
 * the ad's interaction has run. The dialog is held weakly.
 */
public final class FloatingDialogObserver {
    private final WeakReference<FloatingDialogFragment> dialogRef;

    public FloatingDialogObserver(FloatingDialogFragment dialog) {
        this.dialogRef = new WeakReference<>(dialog);
    }

    public final void onPerform(InteractionController.InteractAction action) {
        FloatingDialogFragment dialog = dialogRef.get();
        if (dialog != null) {
            dialog.onInteractionPerformed();
        }
    }
}
