/*
 * Keeps the item definitions of a level in an IntMap keyed by id. Each id can be added only once,
 * and getItem throws CNException for an id that was never added instead of returning null, so
 * callers should test with isItemLoaded first.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis;

import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect.ItemInterface;
import net.pelmetra.captainnathan.utils.CNException;

public class LevelItemBases {
    private IntMap<ItemInterface> items;

    public LevelItemBases() {
        items = new IntMap<>();
    }

    public boolean isItemLoaded(int id) {
        return items.containsKey(id);
    }

    public void addItem(int id, ItemInterface item) {
        if (items.containsKey(id)) {
            throw new CNException("Item is already loaded");
        }
        items.put(id, item);
    }

    public ItemInterface getItem(int id) {
        if (!items.containsKey(id)) {
            throw new CNException("Item was not loaded");
        }
        return items.get(id);
    }

}
