package net.pelmetra.captainnathan.cnworld.monologuesystem;

import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.cnworld.monologuesystem.queues.MonologueQueue;
import net.pelmetra.captainnathan.utils.CNException;

/**
 * Structure that contains all level monologues. Carries monologue queues, which are stored by id in collection.
 */
public class LevelMonologues {
    /**
     * Separate maps, so a key ID and an XML queue ID may overlap.
     */
    private IntMap<MonologueQueue> xmlMonologues;
    private IntMap<MonologueQueue> keyMonologues;

    /**
     * The maps are stored as given, not copied.
     */
    public LevelMonologues(IntMap<MonologueQueue> xmlMonologues, IntMap<MonologueQueue> keyMonologues) {
        this.xmlMonologues = xmlMonologues;
        this.keyMonologues = keyMonologues;
    }

    /**
     * @param id ID of the key that triggers this monologue queue
     * @return Monologue queue connected to this entity's key
     */
    public MonologueQueue getKeyMonologueQueue(int id) {
        // A missing ID throws instead of returning null, as IntMap.get would.
        if (!keyMonologues.containsKey(id))
            throw new CNException("MonologueQueue was not found");

        return keyMonologues.get(id);
    }

    /**
     * @param id Monologue queue ID defined in monologues.xml
     * @return MonologueQueue that is defined in xml file
     */
    public MonologueQueue getXmlMonologueQueue(int id) {
        if (!xmlMonologues.containsKey(id))
            throw new CNException("MonologueQueue was not found");

        return xmlMonologues.get(id);
    }
}
