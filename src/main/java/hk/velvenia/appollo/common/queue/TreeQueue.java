/*
 * Runs AsyncAction steps one at a time, in the order they were added. add starts a step only when
 * none runs and the queue isn't held. hold freezes the queue until clear, and stop skips every
 * waiting step without running it.
 */
package hk.velvenia.appollo.common.queue;

import java.util.LinkedList;

/**
 * The start-up steps of a screen, run one after another: a step runs when the one before it has
 * moved on. A held queue stays at its step; a stopped one passes over the steps left.
 */
public class TreeQueue {

    private final LinkedList<AsyncAction> waiting = new LinkedList<>();
    private AsyncAction running;
    private boolean held;

    void add(AsyncAction action) {
        waiting.add(action);
        if (running == null && !held) {
            runNext();
        }
    }

    void next(AsyncAction from) {
        // A stale or repeated next from a step that isn't running is ignored.
        if (from != running || held) {
            return;
        }
        running = null;
        runNext();
    }

    void hold() {
        held = true;
    }

    void stop() {
        running = null;
        while (!waiting.isEmpty()) {
            waiting.poll().skip();
        }
    }

    /** Drops every step, run or not, so that a new launch starts afresh. */
    public void clear() {
        held = false;
        stop();
    }

    private void runNext() {
        running = waiting.poll();
        if (running != null) {
            running.run();
        }
    }
}
