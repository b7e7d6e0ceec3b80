/*
 * Tracks an int status and a changed flag. The constructor sets the flag so the first consumer
 * applies the initial status, setStatus raises it only for a different value, and reset clears it
 * after use.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects;

public class StatusController {

    private int status;
    private boolean isStatusChanged;

    public StatusController(int status) {
        this.status = status;
        isStatusChanged = true;
    }

    public void reset() {
        isStatusChanged = false;
    }

    public void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            isStatusChanged = true;
        }
    }

    public int getStatus() {
        return status;
    }

    public boolean isStatusChanged() {
        return isStatusChanged;
    }
}
