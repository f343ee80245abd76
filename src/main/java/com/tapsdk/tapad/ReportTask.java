/*
 * Callable wrapper, so a report is built on whatever executor runs it. Its result is what
 * UserActionReporter.buildReport returns for the given config and actions.
 */
package com.tapsdk.tapad;

import java.util.concurrent.Callable;

/**
 * Builds and sends one user-action report on the pool it is started on.
 */
public final class ReportTask implements Callable<ReportBody> {
    public final UserActionReporter reporter;
    public final TapAdConfig config;
    public final UserAction[] actions;
    public final int kind;

    public ReportTask(UserActionReporter reporter, TapAdConfig config, UserAction[] actions, int kind) {
        this.reporter = reporter;
        this.config = config;
        this.actions = actions;
        this.kind = kind;
    }

    @Override
    public final ReportBody call() {
        return UserActionReporter.buildReport(reporter, config, actions);
    }
}
