/*
 * Builds a display CNSkin for each SkinData, joining the static data with the player's state from
 * preferences and IUserResult, a name from the bundle and a sprite from the atlas. For each skin
 * it fills a SkinState from the data's flags, then attaches the name and sprites, and returns the
 * skins keyed by id.
 */
package net.pelmetra.captainnathan.data.skins;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.data.save.IUserResult;
import net.pelmetra.captainnathan.data.translation.IBundle;
import net.pelmetra.captainnathan.settings.prefs.IPreferencesHandler;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.elements.CNSkin;
import net.pelmetra.captainnathan.utils.CNException;

public class CNSkinFactory {

    private IPreferencesHandler preferencesHandler;
    private IUserResult userResult;
    private IBundle bundle;
    private TextureAtlas atlas;

    public CNSkinFactory(IPreferencesHandler preferencesHandler,
                         IUserResult userResult,
                         IBundle bundle,
                         TextureAtlas atlas) {
        this.preferencesHandler = preferencesHandler;
        this.userResult = userResult;
        this.bundle = bundle;
        this.atlas = atlas;
    }

    public IntMap<CNSkin> createSkins(IntMap<SkinData> skinData) throws CNException {
        IntMap<CNSkin> skins = new IntMap<>();

        // A single locked sprite is shared by every skin built in this call.
        Sprite lockedSprite = atlas.createSprite("locked");

        for (SkinData data : skinData.values()) {
            //createSkinState
            SkinState skinState = new SkinState(data.getId());

            // Only skins marked locked get an unlock state; the IsUnlockAll preference unlocks
            // them regardless of the save.
            if (data.isLocked()) {
                skinState.setUnlocked(preferencesHandler.getBoolean(PrefsKey.IsUnlockAll) ||
                        userResult.isSkinUnlocked(data.getId()));
            }

            if (data.isPaid()) {
                skinState.setPurchased(userResult.isSkinPurchased(data.getId()));
            }

            if (data.isAwardForScore()) {
                // The threshold is inclusive: a skin needing 500 counts as reached at a score of
                // 500.
                skinState.setEnoughScore(data.getScore() <= userResult.getScore());
            }

            //createSkin
            CNSkin skin = new CNSkin(data, skinState);

            // The name depends on the character type, not the skin, so type 1 reads the key
            // "character_name_1" and all skins of one type share it.
            String skinName = bundle.get("character_name_" + data.getType());
            skin.setName(skinName);

            // The region is picked by its position in the atlas, using the skin id as the index,
            // so the atlas order must match the skin ids; an id at or beyond the region count
            // gives null and the throw below.
            TextureAtlas.AtlasRegion region = data.getId() < atlas.getRegions().size
                    ? atlas.getRegions().get(data.getId()) : null;
            if (region == null) {
                throw new CNException("Skin atlas region was not found! Skin ID: " + data.getId());
            }
            // Each skin gets its own Sprite over the shared region.
            skin.setSprite(new Sprite(region));
            skin.setLockedSprite(lockedSprite);

            skins.put(data.getId(), skin);
        }

        return skins;
    }
}
