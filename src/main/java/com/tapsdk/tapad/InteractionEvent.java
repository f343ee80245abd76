/*
 * One operation applied to a ButtonInteractionInfo, so each event type changes the button's state
 * in its own way.
 */
package com.tapsdk.tapad;

/**
 * An event dispatched to an ad's action button (ButtonInteractionInfo.dispatch): it applies itself
 * to the button's state.
 */
public interface InteractionEvent {
    void applyTo(ButtonInteractionInfo info);
}
