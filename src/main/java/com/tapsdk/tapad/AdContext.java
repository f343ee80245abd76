/*
 * Keeps the splash click handler in a nested holder, set in the constructor; the field is public
 * and not final, so later code can replace the handler.
 */
package com.tapsdk.tapad;

/**
 * The click target ClickBinder binds a splash's views to: its click state holds the handler a click
 * goes to.
 */
public final class AdContext implements ClickBinder.ClickTarget {
    public final ClickState clickState = new ClickState();

    public AdContext(SplashClickHandler clickHandler) {
        clickState.clickHandler = clickHandler;
    }

    public static final class ClickState {
        public SplashClickHandler clickHandler;
    }
}
