package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs a feed ad's interaction and tells its observers (the floating dialog shown for the ad)
 * that it ran.
 */
public final class InteractionController {
    public final List<FloatingDialogObserver> observers = new CopyOnWriteArrayList<>();

    /** 2 once the interaction has run. */
    public int state;

    public final int getState() {
        return state;
    }

    public final void perform(InteractAction action) {
        state = 2;
        for (FloatingDialogObserver observer : observers) {
            observer.onPerform(action);
        }
    }

    /**
     * The interaction of one ad: what its InteractionInfo asks for.
     */
    public static final class InteractAction {
        public final AdInfo adInfo;

        public InteractAction(AdInfo adInfo) {
            this.adInfo = adInfo;
        }
    }
}
