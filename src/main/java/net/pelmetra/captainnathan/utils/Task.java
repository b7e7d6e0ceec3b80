/*
 * Action with no arguments and no result, so a caller can hand over code to run later.
 */
package net.pelmetra.captainnathan.utils;

public interface Task {
    void execute();
}
