/*
 * One stage of a chained load: started once, then updated until finished.
 */
package net.pelmetra.captainnathan.loading.loadingtasks;

public interface LoadingTaskElement {

    void start();

    void update();

    float getProgress();

    boolean isStarted();

    boolean isFinished();
}
