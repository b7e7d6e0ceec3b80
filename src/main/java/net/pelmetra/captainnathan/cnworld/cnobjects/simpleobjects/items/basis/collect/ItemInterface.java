package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

/**
 * Contract for a collectible item's effect and assets. Where it is placed or how it is given out
 * is left to wrappers such as MapItem and AwardItem.
 */
public interface ItemInterface {

    /**
     * Values returned by getType(). Each implementation shown returns one fixed constant, whatever
     * its amount or id.
     */
    public static final int ITEM_TYPE_SCORE = 0;
    public static final int ITEM_TYPE_AMMO = 1;
    public static final int ITEM_TYPE_QUEST = 2;
    public static final int ITEM_TYPE_HP = 3;


    /**
     * Adds this item to player inventory
     *
     * @param player - any player object connected to item holder
     */
    void collect(Player player);


    /**
     * Returns sound that will be played after adding item to player inventory
     *
     * @return - contains the sound
     */
    Sound getCollectSound();


    /**
     * Returns animation to be drawn in place of map object
     *
     * @return - contains the animation
     */
    Animation<AtlasRegion> getAnimation();


    /**
     * Returns region which will be drawn on inventory object
     *
     * @return - the icon texture region
     */
    AtlasRegion getIcon();


    /**
     * Returns the type of item
     *
     * @return - type of item represented by integer field from ItemInterface
     */
    int getType();


}
