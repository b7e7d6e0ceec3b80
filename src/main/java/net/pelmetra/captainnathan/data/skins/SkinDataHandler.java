/*
 * Wraps the map built by SkinDataLoader and returns that same instance, so changes to it are seen
 * by every caller.
 */
package net.pelmetra.captainnathan.data.skins;

import com.badlogic.gdx.utils.IntMap;

public class SkinDataHandler implements ISkinDataHandler{

    private IntMap <SkinData> skins;
    public SkinDataHandler(IntMap <SkinData> skins){
        this.skins = skins;
    }

    @Override
    public IntMap <SkinData> getSkins(){
        return skins;
    }
}
