/*
 * Contract for a task advanced by repeated update calls, reporting completion through isFinished.
 */
package net.pelmetra.captainnathan.loading.loadingtasks.newloading;

public interface IRunningTask {
    void update();
    boolean isFinished();
}
