/*
 * Callback that receives one value of type T and returns nothing.
 */
package net.pelmetra.captainnathan.utils.functional;

public interface IActionWithResult<T> {
    void execute(T value);
}
