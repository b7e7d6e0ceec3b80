/*
 * Contract for showing a progress bar tagged with a loading code, and for hiding it.
 */
package net.pelmetra.captainnathan;

public interface IProgressBarHandler {
    int getLoadingCode();

    void showProgressBar(int loadingCode);

    void hideProgressBar();
}
