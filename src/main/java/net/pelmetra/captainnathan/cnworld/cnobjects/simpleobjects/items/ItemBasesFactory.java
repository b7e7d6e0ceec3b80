/*
 * Builds the catalogue of item bases from XML: each element gets its atlas, a looping ping-pong
 * animation and a static sprite, then its type attribute picks which of four collect interfaces
 * wraps them, together with the shared collect sound and a value read from the element. The
 * results are stored in a LevelItemBases under each element's own id attribute.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.XmlReader;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.LevelItemBases;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect.AmmoItemItemInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect.HPItemItemInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect.ItemInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect.QuestItemItemInterface;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect.ScoreItemItemInterface;
import net.pelmetra.captainnathan.utils.CNException;

/**
 * Creates the level item bases (score, ammo, quest and HP items) from XML data.
 */

public class ItemBasesFactory {

    /**
     * Values of the type attribute; createCollectInterface switches on them and rejects anything
     * else.
     */
    public static final int TYPE_SCORE = 0;
    public static final int TYPE_AMMO = 1;
    public static final int TYPE_QUEST = 2;
    public static final int TYPE_HP = 3;
    private static final String REGION_ANIMATION = "animation";      /* Atlas regions with the animation frames */
    private static final String REGION_SPRITE = "sprite";      /* Atlas region with the static image */

    /**
     * Only the map's values are used; the key each item is stored under comes from the id
     * attribute, so the IntMap keys need not match it.
     */
    public LevelItemBases createLevelItemBases(IntMap<XmlReader.Element> xmlItemData) {
        LevelItemBases levelItemBases = new LevelItemBases();

        for (XmlReader.Element element : xmlItemData.values()) {
            ItemInterface itemInterface = createItem(element);
            levelItemBases.addItem(element.getInt("id"), itemInterface);
        }

        return levelItemBases;
    }

    private ItemInterface createItem(XmlReader.Element xmlItemGeneralData) {
        // The atlas path is read from atlas_src and fetched from the game's already loaded assets.
        TextureAtlas textureAtlas = CNGame.getAssets().get(xmlItemGeneralData.get("atlas_src"), TextureAtlas.class);

        // All regions named animation become the frames, in the order the atlas returns them.
        Array<TextureAtlas.AtlasRegion> animationRegion = textureAtlas.findRegions(REGION_ANIMATION);
        // frame_duration_1 is the time each frame is shown, in the same unit as the state time
        // later passed to the animation.
        Animation<TextureAtlas.AtlasRegion> mapAnimation = new Animation<>(xmlItemGeneralData.getFloat("frame_duration_1"), animationRegion);
        // Ping-pong plays forward and then back without repeating the end frames: with three
        // frames the cycle is 0, 1, 2, 1, then 0 again.
        mapAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        TextureAtlas.AtlasRegion sprite = textureAtlas.findRegion(REGION_SPRITE);

        return createCollectInterface(xmlItemGeneralData, mapAnimation, sprite);
    }

    private ItemInterface createCollectInterface(XmlReader.Element xmlItemGeneralData, Animation<TextureAtlas.AtlasRegion> mapAnimation, TextureAtlas.AtlasRegion sprite) throws CNException {
        // An unknown type stops the build with a CNException naming it, for example Wrong item
        // type: 7.
        int type = xmlItemGeneralData.getInt("type");
        ItemInterface itemInterface;

        switch (type) {
            case TYPE_SCORE: itemInterface = createScoreItemCollectInterface(xmlItemGeneralData, mapAnimation, sprite);break;
            case TYPE_QUEST: itemInterface = createQuestItemCollectInterface(xmlItemGeneralData, mapAnimation, sprite);break;
            case TYPE_AMMO: itemInterface = createAmmoItemCollectInterface(xmlItemGeneralData, mapAnimation, sprite);break;
            case TYPE_HP: itemInterface = createHPItemCollectInterface(xmlItemGeneralData, mapAnimation, sprite);break;
            default:
                throw new CNException("Wrong item type: " + type);
        }

        return itemInterface;
    }

    private ScoreItemItemInterface createScoreItemCollectInterface(XmlReader.Element xmlItemGeneralData, Animation<TextureAtlas.AtlasRegion> mapAnimation, TextureAtlas.AtlasRegion sprite) {
        // Every item type plays the same collect sound; only the number passed first differs, here
        // the score attribute.
        return new ScoreItemItemInterface(xmlItemGeneralData.getInt("score"), mapAnimation, sprite, CNGame.getAssets().get("sounds/collect_sound.ogg", Sound.class));
    }

    private QuestItemItemInterface createQuestItemCollectInterface(XmlReader.Element xmlItemGeneralData, Animation<TextureAtlas.AtlasRegion> mapAnimation, TextureAtlas.AtlasRegion sprite) {
        // Quest items are given their own id rather than an amount, unlike the other three types.
        return new QuestItemItemInterface(xmlItemGeneralData.getInt("id"), mapAnimation, sprite, CNGame.getAssets().get("sounds/collect_sound.ogg", Sound.class));
    }

    private HPItemItemInterface createHPItemCollectInterface(XmlReader.Element xmlItemGeneralData, Animation<TextureAtlas.AtlasRegion> mapAnimation, TextureAtlas.AtlasRegion sprite) {
        return new HPItemItemInterface(xmlItemGeneralData.getInt("hp"), mapAnimation, sprite, CNGame.getAssets().get("sounds/collect_sound.ogg", Sound.class));
    }

    private AmmoItemItemInterface createAmmoItemCollectInterface(XmlReader.Element xmlItemGeneralData, Animation<TextureAtlas.AtlasRegion> mapAnimation, TextureAtlas.AtlasRegion sprite) {
        return new AmmoItemItemInterface(xmlItemGeneralData.getInt("ammo"), mapAnimation, sprite, CNGame.getAssets().get("sounds/collect_sound.ogg", Sound.class));
    }
}
