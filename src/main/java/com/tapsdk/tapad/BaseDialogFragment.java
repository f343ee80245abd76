package com.tapsdk.tapad;

import android.app.DialogFragment;

/**
 * The SDK's dialog pages over an ad page (the reward skip dialog, the reward popup).
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
