/*
 * Callback with no arguments and no result, run through execute.
 */
package net.pelmetra.captainnathan.utils.functional;

public interface IAction {
    void execute();
}
