/*
 * Runs the warm-up table processor once, on the first update, and reports finished straight after;
 * the whole warm-up happens inside that single call.
 */
package net.pelmetra.captainnathan.loading.loadingtasks.newloading;

import net.pelmetra.captainnathan.ui.warmup.IWarmUpTableProcessor;

public class WarmUpTableForJitTask implements IRunningTask {
    private final IWarmUpTableProcessor warmUpTableProcessor;
    private boolean isFinished;
    private boolean isStarted;

    public WarmUpTableForJitTask(IWarmUpTableProcessor warmUpTableProcessor) {
        this.warmUpTableProcessor = warmUpTableProcessor;
        isFinished = false;
        isStarted = false;
    }

    @Override
    public void update() {
        // The isStarted guard keeps further update calls from repeating the warm-up.
        if(isStarted) {
            return;
        }

        warmUpTableProcessor.warmUp();
        isFinished = true;
        isStarted = true;
    }

    @Override
    public boolean isFinished() {
        return isFinished;
    }
}
