package com.tapsdk.tapad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.MaterialInfo;

/**
 * The floating dialog of a feed ad ("extra_ad_info" in its arguments): the ad's title and
 * description and one action button that runs the ad's interaction through its controller. Once
 * the interaction has run, the button shows it is under way.
 */
public final class FloatingDialogFragment extends DialogFragment {
    public DialogListener dialogListener;
    public InteractionController interactionController;
    public FloatingDialogObserver controllerObserver;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AdInfo adInfo = getArguments() == null ? null : (AdInfo) getArguments().getParcelable("extra_ad_info");
        MaterialInfo materialInfo = adInfo == null ? null : adInfo.materialInfo;
        boolean download = adInfo != null && adInfo.btnInteractionInfo != null && adInfo.btnInteractionInfo.interactionType == 1;
        return new AlertDialog.Builder(getActivity())
                .setTitle(materialInfo == null ? null : materialInfo.title)
                .setMessage(materialInfo == null ? null : materialInfo.description)
                .setPositiveButton(download ? R.string.tapad_feed_action_download : R.string.tapad_feed_action_go,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (interactionController != null) {
                                    interactionController.perform(new InteractionController.InteractAction(adInfo));
                                }
                            }
                        })
                .create();
    }

    final void onInteractionPerformed() {
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null && dialog.isShowing()) {
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setEnabled(false);
                button.setText(R.string.tapad_feed_action_running);
            }
        }
    }

    /**
     * Unhooks the observer from the controller; the dialog then holds nothing of the ad.
     */
    public final void release() {
        if (interactionController != null && controllerObserver != null) {
            interactionController.observers.remove(controllerObserver);
        }
        interactionController = null;
        controllerObserver = null;
        dialogListener = null;
    }

    public interface DialogListener {
    }
}
