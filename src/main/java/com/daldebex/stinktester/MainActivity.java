/*
 * Hosts the Capacitor web bridge, registering two native plugins before super.onCreate builds it
 * so web code can reach them.
 */
package com.daldebex.stinktester;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(PelveVia.class);
        registerPlugin(SharePlugin.class);
        super.onCreate(savedInstanceState);
    }
}
