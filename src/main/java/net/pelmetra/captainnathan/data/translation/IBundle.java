/*
 * Abstraction over a translation bundle offering lookup by key and lookup formatted with
 * arguments.
 */
package net.pelmetra.captainnathan.data.translation;

public interface IBundle {

    String get(String key);

    String format(String key, Object... args);
}
