/*
 * Contract for scheduling a Runnable to run on the UI thread.
 */
package net.pelmetra.captainnathan;

public interface IUiThreadRunner {
    void runOnUiThread(Runnable action);
}
