/*
 * Gives read access to loaded skin data keyed by skin id.
 */
package net.pelmetra.captainnathan.data.skins;

import com.badlogic.gdx.utils.IntMap;

public interface ISkinDataHandler {
    IntMap<SkinData> getSkins();
}
