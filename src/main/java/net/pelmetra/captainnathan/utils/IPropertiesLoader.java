/*
 * Contract for turning a path into a loaded Properties object; each implementation decides how the
 * path is resolved.
 */
package net.pelmetra.captainnathan.utils;

import java.util.Properties;

public interface IPropertiesLoader {

    Properties load(String path);
}
