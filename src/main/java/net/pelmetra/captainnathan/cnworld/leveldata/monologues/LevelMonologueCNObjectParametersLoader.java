package net.pelmetra.captainnathan.cnworld.leveldata.monologues;

import com.badlogic.gdx.utils.XmlReader;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.leveldata.LevelData;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;

/**
 * Loads the monologues stored in the CN World level file
 */
public class LevelMonologueCNObjectParametersLoader {
    private LevelMonologueQueuesData levelMonologueQueuesData;
    private LevelData levelData;

    public LevelMonologueCNObjectParametersLoader(LevelData levelData) {
        this.levelData = levelData;
    }

    /**
     * Every call starts a new collection. XML monologues and key monologues live in separate maps,
     * so the same ID can appear in both without conflict.
     */
    public LevelMonologueQueuesData loadLevelMonologues() {
        levelMonologueQueuesData = new LevelMonologueQueuesData();

        //Build monologues
        loadXmlMonologues("player_monologue");
        // Objects of different kinds may share a monologue_id; its queue is read from
        // monologues.xml only once.
        loadXmlMonologues("npc");
        loadXmlMonologues("hint");

        //Build key monologues
        createKeyMonologues("chest");
        // One key ID gives one key monologue, shared by every chest, door, button, teleport or
        // exit that uses that key.
        createKeyMonologues("door");
        createKeyMonologues("button");
        createKeyMonologues("teleport");

        //Check level exit
        if (levelData.isExitCNObjectDataDefined())
            createKeyMonologue(levelData.getExitData());

        return levelMonologueQueuesData;
    }

    /**
     * Loads monologue queue from the monologues xml file
     * @param assetName Name of the array that contains CNObjectDatas that contain monologue id property
     */
    private void loadXmlMonologues(String assetName) {
        // The queue is stored under the id read from its XML element, while the check uses
        // monologue_id; the two must match, or a repeated monologue_id reaches
        // addXMLMonologueQueue and throws.
        if (levelData.isDataArrayLoaded(assetName)) {
            for (CNObjectData CNObjectData : levelData.getDataArray(assetName)) {
                CNObjectData.hasMandatoryProperty("monologue_id");
                int id = CNObjectData.getIntProperty("monologue_id");

                //Load monologue queue if it is not loaded yet
                if (!levelMonologueQueuesData.isXMLMonologueQueueDataLoaded(id)) {
                    //Load monologue queue data
                    XmlReader.Element monologueQueue = CNGame.getXml().getXMLElement("data/monologues/monologues.xml", id);
                    //Create MonologueQueueData
                    MonologueQueueData monologueQueueData = createXMLMonologueQueueData(monologueQueue);
                    //Add MonologueQueueData to the LevelMonologueQueuesData
                    levelMonologueQueuesData.addXMLMonologueQueue(monologueQueueData.getId(), monologueQueueData);
                }
            }
        }
    }

    /**
     * Creates key monologues
     * @param assetName Name of the array that contains CNObjectDatas that contain data of key monologue
     */
    private void createKeyMonologues(String assetName) {
        if (levelData.isDataArrayLoaded(assetName)) {
            for (CNObjectData CNObjectData : levelData.getDataArray(assetName)) {
                //Check if CNObjectData has the key_id parameter and create key monologue data
                createKeyMonologue(CNObjectData);
            }
        }
    }

    /**
     * Creates the key monologue queue data
     * @param CNObjectData CNObjectData that contains data of key monologue
     */
    private void createKeyMonologue(CNObjectData CNObjectData) {
        // Objects without key_id get no key monologue.
        if (CNObjectData.hasProperty("key_id")) {
            int id = CNObjectData.getIntProperty("key_id");
            // Only the first object with this key ID sets is_key_one_time; later objects with the
            // same key are skipped below.
            boolean isKeyOneTime = CNObjectData.hasBooleanProperty("is_key_one_time");

            //Only the first monologue created for a key is kept
            if (!levelMonologueQueuesData.isKeyMonologueQueueDataLoaded(id)) {
                //Create monologue queue data
                MonologueQueueData monologueQueueData = new MonologueQueueData(id, MonologueQueueData.MONOLOGUE_QUEUE_TYPE_LOOP);

                //Add monologue data, which plays infinitely
                MonologueData monologueData = new MonologueData(1);
                // The queue ID equals the key ID; the items loader and MonologueFactory find the
                // key item through it.
                monologueData.setKeyID(id, isKeyOneTime);
                monologueQueueData.addMonologueData(monologueData);

                //Add monologue queue data to the queue collection
                levelMonologueQueuesData.addKeyMonologueQueue(id, monologueQueueData);
            }
        }
    }

    /**
     * Creates the monologue queue data
     * @param monologuesXml Element from the monologues XML file
     */
    private MonologueQueueData createXMLMonologueQueueData(XmlReader.Element monologuesXml) {
        // id, type
        MonologueQueueData monologueQueueData = new MonologueQueueData(
                monologuesXml.getInt("id"),
                monologuesXml.getInt("type")
        );

        //Get monologue queue atlas source filename
        monologueQueueData.setAtlasFileName(monologuesXml.get("atlas_src"));

        // Monologues keep their XML order, and the monologue at index i later takes atlas regions
        // named "monologue" followed by i. is_key_one_time is required whenever key_id is present;
        // is_finish_level defaults to false.
        for (XmlReader.Element monologueXml : monologuesXml.getChildrenByName("monologue")) {
            //Create new monologue data structure
            MonologueData monologueData = new MonologueData(monologueXml.getInt("id"));

            //Check for gift id
            if (monologueXml.hasChild("item_id"))
                monologueData.setItemID(monologueXml.getInt("item_id"));
            //Check for key id
            if (monologueXml.hasChild("key_id"))
                monologueData.setKeyID(monologueXml.getInt("key_id"), monologueXml.getBoolean("is_key_one_time"));
            //Check if has finish_level attribute
            monologueData.setIsFinishLevel(monologueXml.getBoolean("is_finish_level", false));
            monologueQueueData.addMonologueData(monologueData);
        }

        return monologueQueueData;
    }
}
