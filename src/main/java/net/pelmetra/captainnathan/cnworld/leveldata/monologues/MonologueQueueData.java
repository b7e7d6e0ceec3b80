/*
 * Groups an ordered list of MonologueData under a queue id, a type code and an atlas file name.
 * Only the xml loading path sets the atlas name, so it stays null for the key queues built in
 * code. The factory maps each of the four type constants to a queue class and throws CNException
 * on any other value.
 */
package net.pelmetra.captainnathan.cnworld.leveldata.monologues;

import com.badlogic.gdx.utils.Array;

public class MonologueQueueData {
    //Queue types
    public static final int MONOLOGUE_QUEUE_TYPE_LOOP = 0;
    public static final int MONOLOGUE_QUEUE_TYPE_ONE_TIME = 1;
    public static final int MONOLOGUE_QUEUE_TYPE_ONE_LOCKABLE = 2;
    public static final int MONOLOGUE_QUEUE_TYPE_RANDOM = 3;

    //Type of monologue queue
    private int type;
    //Queue id. It is used as queue reference
    private int id;
    //Monologues atlas file
    private String atlasFileName;
    /**
     * Order matters: the entry at index i gets the atlas regions named "monologue" followed by i.
     */
    private Array<MonologueData> monologueDataArray;

    public MonologueQueueData(int id, int type) {
        this.id = id;
        this.type = type;
        monologueDataArray = new Array<>();
    }

    public void setAtlasFileName(String atlasFileName) {
        this.atlasFileName = atlasFileName;
    }

    public void addMonologueData(MonologueData monologueData) {
        monologueDataArray.add(monologueData);
    }

    public String getAtlasFileName() {
        return atlasFileName;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Array<MonologueData> getMonologueDataArray() {
        return monologueDataArray;
    }
}
