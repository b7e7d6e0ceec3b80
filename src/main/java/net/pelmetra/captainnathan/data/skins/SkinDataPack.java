package net.pelmetra.captainnathan.data.skins;

/**
 * Note that this class is a POJO type class so don't change fields names
 * and enclosing usage either you make corresponding changes to json
 */
public class SkinDataPack {
    private SkinData[] skins;

    /**
     * Returns the array itself, so changes to it alter this pack.
     */
    public SkinData[] getSkins() {
        return skins;
    }
}
