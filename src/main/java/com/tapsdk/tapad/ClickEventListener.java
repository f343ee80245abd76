/*
 * Callback through which a view hands its ad's clicks to its owner.
 */
package com.tapsdk.tapad;

/**
 * Hears the clicks a view reports on its ad (the playable page's drawer).
 */
public interface ClickEventListener {
    void onClickEvent(ClickEvent event);
}
