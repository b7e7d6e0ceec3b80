/*
 * A polled job: load() advances it and returns progress so far.
 */
package net.pelmetra.captainnathan.loading.loadingtasks;

public interface LoadingTask {

    float load();

    boolean isFinished();

}
