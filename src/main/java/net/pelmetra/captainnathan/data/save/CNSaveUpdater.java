/*
 * Reconciles a loaded save with the level packs the game currently defines, and makes sure every
 * recorded pack has a playable first level. Both methods change the save in place and return true
 * when they changed anything, so the caller knows the save needs writing. Progress is kept as pack
 * ID to a map of level ID to rank, and a level counts as open when its key is present.
 */
package net.pelmetra.captainnathan.data.save;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;

import java.util.Iterator;

import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.data.levelpacks.LevelPack;

public class CNSaveUpdater {
    /**
     * Drops results for packs and levels that no longer exist. For each level ranked above
     * NO_RANK, it makes sure the level's skin is unlocked and its next level is open with rank 0.
     */
    public boolean updateLevelResults(CNSave save, IntMap<LevelPack> packs) {
        boolean isSaveUpdated = false;

        Iterator<IntMap.Entry<IntIntMap>> packIterator = save.progress.iterator();

        while (packIterator.hasNext()) {
            IntMap.Entry<IntIntMap> levelResults = packIterator.next();
            int packId = levelResults.key;

            if (!packs.containsKey(packId)) {
                // There is no level pack in the game with this id
                Gdx.app.error("CN", "PACK: " + packId + " result was deleted");
                packIterator.remove();
                isSaveUpdated = true;

                continue;
            }

            LevelPack pack = packs.get(packId);
            IntIntMap levelResult = levelResults.value;
            Iterator<IntIntMap.Entry> levelIterator = levelResult.entries();
            // Next levels are gathered here and put into the map only after the level loop,
            // because adding keys while iterating the same IntIntMap would disturb the iterator.
            IntArray levelsToOpen = new IntArray();

            while (levelIterator.hasNext()) {
                IntIntMap.Entry entry = levelIterator.next();
                int levelId = entry.key;
                int rank = entry.value;

                if (!pack.getLevels().containsKey(levelId)) {
                    // There is no level with this id in the pack
                    Gdx.app.error("CN", "PACK: " + packId + " LEVEL: " + levelId + " result was deleted");
                    levelIterator.remove();
                    isSaveUpdated = true;

                    continue;
                }

                if (rank > Level.NO_RANK) {
                    // Check if the skin, which this level offers is unlocked
                    Level level = pack.getLevels().get(levelId);
                    if (level.isSkinDefined()) {
                        if (!save.unlockedSkins.contains(level.getSkin())) {
                            Gdx.app.error("CN", "PACK: " + packId + " LEVEL: " + levelId + " SKIN: " + level.getSkin() + " unlocked by update");

                            save.unlockedSkins.add(level.getSkin());
                            isSaveUpdated = true;
                        }
                    }

                    // Check if user has an opened next level and open an additional level if not
                    if (level.isNextLevelIDDefined()) {
                        // The second check stops two completed levels that name the same next
                        // level from queueing it twice; e.g. if levels 2 and 3 both name level 4,
                        // it is queued once.
                        if (!levelResult.containsKey(level.getNextLevelID()) && !levelsToOpen.contains(level.getNextLevelID())) {
                            Gdx.app.error("CN", "PACK: " + packId + " LEVEL: " + level.getNextLevelID() + " opened by update");
                            levelsToOpen.add(level.getNextLevelID());
                            isSaveUpdated = true;
                        }
                    }
                }
            }

            for (int i = 0; i < levelsToOpen.size; i++) {
                levelResult.put(levelsToOpen.get(i), 0);
            }
        }

        return isSaveUpdated;
    }

    /**
     * Ensures pack 0 exists with level 0 open, then opens level 0 at rank 0 in every other
     * recorded pack that lacks it. The pack 0 created here already has level 0, so the loop leaves
     * it alone.
     */
    public boolean openFirstLevels(CNSave save) {
        boolean isSaveUpdated = false;

        if (!save.progress.containsKey(0)) {
            IntIntMap firstPackResult = new IntIntMap();
            firstPackResult.put(0, 0);
            save.progress.put(0, firstPackResult);
            isSaveUpdated = true;
            Gdx.app.log("CN", "First level result of first pack was open");
        }

        for (IntMap.Entry<IntIntMap> pack : save.progress.entries()) {
            int packId = pack.key;
            IntIntMap levelResults = pack.value;

            if (!levelResults.containsKey(0)) {
                levelResults.put(0, 0);
                isSaveUpdated = true;
                Gdx.app.error("CN", "First level result of pack " + packId + " was not found and was added");
            }
        }

        return isSaveUpdated;
    }
}
