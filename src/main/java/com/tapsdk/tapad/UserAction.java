/*
 * Plain mutable record of one user action; its fields stay at zero until they are set.
 */
package com.tapsdk.tapad;

/**
 * One action of the user that UserActionReporter reports: its type, its time, the amount and
 * whether it was a win.
 */
public final class UserAction {
    public int actionType;
    public long actionTime;
    public long amount;
    public int winStatus;
}
