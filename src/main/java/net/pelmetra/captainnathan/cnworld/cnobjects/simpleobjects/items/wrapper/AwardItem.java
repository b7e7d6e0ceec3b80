/*
 * Pairs an item definition with a player so the item can be granted away from the map. collect
 * applies the item and then queues its collect sound on the music player, whereas MapItem plays
 * the sound at once.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.wrapper;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect.ItemInterface;

public class AwardItem {

    private ItemInterface item;
    private Player player;

    public AwardItem(ItemInterface item, Player player) {
        this.item = item;
        this.player = player;
    }

    public void collect() {
        item.collect(player);
        CNGame.getMusicPlayer().addSoundToQueue(item.getCollectSound());
    }

}
