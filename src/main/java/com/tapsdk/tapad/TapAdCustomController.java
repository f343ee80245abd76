/*
 * Device-data permissions the media grants; each default refuses, so a subclass overrides a method
 * to allow that read.
 */
package com.tapsdk.tapad;

/**
 * What the media lets the SDK read from the device. By default nothing private is read.
 */
public class TapAdCustomController {
    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }
}
