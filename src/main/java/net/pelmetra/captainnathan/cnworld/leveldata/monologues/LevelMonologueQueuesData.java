package net.pelmetra.captainnathan.cnworld.leveldata.monologues;

import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.utils.CNException;

/**
 * Collection of MonologueQueueData structures. It stores monologues defined in the monologues.xml file and
 * monologues created for keys
 */
public class LevelMonologueQueuesData {
    /**
     * Kept apart so an XML queue and a key queue may share an ID.
     */
    private IntMap<MonologueQueueData> xmlMonologues;
    private IntMap<MonologueQueueData> keyMonologues;

    public LevelMonologueQueuesData() {
        xmlMonologues = new IntMap<>();
        keyMonologues = new IntMap<>();
    }

    /**
     * Both getters return the live maps, not copies.
     */
    public IntMap<MonologueQueueData> getXmlMonologues() {
        return xmlMonologues;
    }

    public IntMap<MonologueQueueData> getKeyMonologues() {
        return keyMonologues;
    }

    /**
     * Returns true if MonologueQueueData object was already loaded
     */
    public boolean isXMLMonologueQueueDataLoaded(int id) {
        return xmlMonologues.containsKey(id);
    }

    /**
     * Adding an ID twice throws, so callers check isXMLMonologueQueueDataLoaded first.
     */
    public void addXMLMonologueQueue(int id, MonologueQueueData monologueQueueData) throws CNException {
        if (xmlMonologues.containsKey(id))
            throw new CNException("MonologueQueueData is already loaded");

        xmlMonologues.put(id, monologueQueueData);
    }

    /**
     * Returns true if MonologueQueueData object was already loaded
     */
    public boolean isKeyMonologueQueueDataLoaded(int id) {
        return keyMonologues.containsKey(id);
    }

    /**
     * Same rule as for XML queues: check isKeyMonologueQueueDataLoaded before adding.
     */
    public void addKeyMonologueQueue(int id, MonologueQueueData monologueQueueData) throws CNException {
        if (keyMonologues.containsKey(id))
            throw new CNException("MonologueQueueData is already loaded");

        keyMonologues.put(id, monologueQueueData);
    }
}
