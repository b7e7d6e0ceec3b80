/*
 * Supplies a boolean value on demand through its single get method.
 */
package net.pelmetra.captainnathan.utils.functional;

public interface ICondition {
    boolean get();
}
