package net.pelmetra.captainnathan.cnworld.leveldata.items;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.XmlReader;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.leveldata.LevelData;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.cnworld.leveldata.monologues.MonologueData;
import net.pelmetra.captainnathan.cnworld.leveldata.monologues.MonologueQueueData;

/**
 * Loads data from level xml file, about items, i.e. keys, doors, weapons, collectable trash. This class finds all
 * item ID in level.
 */
public class LevelItemsXmlCNObjectParametersLoader {
    private LevelData levelData;
    private IntArray items;

    public LevelItemsXmlCNObjectParametersLoader(LevelData levelData) {
        this.levelData = levelData;
        items = new IntArray();
    }

    /**
     * Builds a map from item ID to its element in items.xml. The collected IDs repeat when several
     * sources share an item, for example a key placed in two chests; containsKey makes each ID
     * load only once.
     */
    public IntMap<XmlReader.Element> loadLevelItemsData() {
        IntArray itemsID = loadItemsID();
        IntMap<XmlReader.Element> items = new IntMap<>();
        int itemID;

        for (int i = 0; i < itemsID.size; i++) {
            itemID = itemsID.get(i);
            if (!items.containsKey(itemID)) {
                //Load item's xml properties
                items.put(itemID, CNGame.getXml()
                        .getXMLElement("data/simple_objects/items.xml", itemID));
            }
        }

        return items;
    }

    /**
     * Finds all items that are in the level
     * @return Items array
     */
    private IntArray loadItemsID() {
        //Check chest items
        loadChestItems();
        //Check enemy items
        loadEnemyAwardItems();
        //Check creature items
        loadCreatureAwardItems();
        //Check item objects
        loadMapItems();
        //Check monologue items
        loadMonologueItems();
        //Check starting level items
        loadStartLevelItems();

        // This is the shared field, so every source above appends to the same array, duplicates
        // included, and a second call appends again.
        return items;
    }

    /**
     * Finds all starting level items and stores them
     */
    private void loadStartLevelItems() {
        if (levelData.getLevel().areStartItemsDefined()) {
            IntArray startItems = levelData.getLevel().getStartItems();
            items.addAll(startItems);
        }
    }

    /**
     * Loads all chest items from level file
     */
    private void loadChestItems() {
        //Load all chests
        if (levelData.isDataArrayLoaded("chest")) {
            IntArray chestItems;
            for (CNObjectData chest : levelData.getDataArray("chest")) {
                //Load chest items
                chestItems = chest.getItems();

                // Chests are read without a hasProperty check, so every chest is expected to
                // define items.
                items.addAll(chestItems);
            }
        }
    }

    /**
     * Loads all items that enemies can drop
     */
    private void loadEnemyAwardItems() {
        //Load all enemies
        if (levelData.isDataArrayLoaded("enemy")) {
            IntArray enemyItems;
            for (CNObjectData enemy : levelData.getDataArray("enemy")) {
                // Enemies without an items property drop nothing and are skipped.
                if (enemy.hasProperty("items")) {
                    //Load enemy items
                    enemyItems = enemy.getItems();

                    items.addAll(enemyItems);
                }
            }
        }
    }

    /**
     * Loads all creature item drops
     */
    private void loadCreatureAwardItems() {
        //Load all creatures
        if (levelData.isDataArrayLoaded("creature")) {
            IntArray creatureItems;
            for (CNObjectData creature : levelData.getDataArray("creature")) {
                if (creature.hasProperty("items")) {
                    //Load creature items
                    creatureItems = creature.getItems();

                    items.addAll(creatureItems);
                }
            }
        }
    }

    private void loadMapItems() {
        //Load all item objects
        if (levelData.isDataArrayLoaded("item")) {
            // Items placed on the map contribute their catalog ID rather than an items list.
            for (CNObjectData item : levelData.getDataArray("item")) {
                //Store item catalog id
                items.add(item.getCatalogID());
            }
        }
    }

    /**
     * Loads the monologue's items IDs
     */
    private void loadMonologueItems() {
        // The monologue queues must already be loaded into levelData, since their items and keys
        // are read from it here.
        loadXmlMonologueItems(levelData.getLevelMonologueQueuesData().getXmlMonologues());
        loadKeyMonologueItems(levelData.getLevelMonologueQueuesData().getKeyMonologues());
    }

    /**
     * Loads all items that can be rewarded by XML monologues
     * @param xmlMonologues XML monologue queues data
     */
    private void loadXmlMonologueItems(IntMap<MonologueQueueData> xmlMonologues) {
        for (MonologueQueueData monologueQueueData : xmlMonologues.values()) {
            for (MonologueData monologueData : monologueQueueData.getMonologueDataArray()) {
                // getItemID and getKeyID throw when unset, so each is read only after its defined
                // check. Keys are stored as items because MonologueFactory takes the key's icon
                // from the item bases.
                if (monologueData.isItemIDDefined()) {
                    //Store rewarded item
                    items.add(monologueData.getItemID());
                }
                if (monologueData.isKeyIDDefined()) {
                    //Store monologue key
                    items.add(monologueData.getKeyID());
                }
            }
        }
    }

    /**
     * Loads all keys from key monologues
     * @param keyMonologues Key monologue queues data
     */
    private void loadKeyMonologueItems(IntMap<MonologueQueueData> keyMonologues) {
        //Store monologue key IDs to be able to show the monologue when it is activated
        for (MonologueQueueData monologueQueueData : keyMonologues.values())
            items.add(monologueQueueData.getId());
    }
}
