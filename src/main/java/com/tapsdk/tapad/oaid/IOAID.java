/*
 * Common contract for each vendor's OAID source: a name, a support check and a read.
 */
package com.tapsdk.tapad.oaid;

/**
 * One vendor's way to read the OAID. supported() throws when the device lacks it.
 */
public interface IOAID {
    String getName();

    void supported();

    void doGet(IGetter getter);
}
