/*
 * Base for the level-loading steps; initialize must hand over the shared LevelLoadingObjects
 * before start, which reads and fills it.
 */
package net.pelmetra.captainnathan.loading.loadingtasks.elements;

import net.pelmetra.captainnathan.loading.loadingtasks.LevelLoadingObjects;
import net.pelmetra.captainnathan.loading.loadingtasks.LoadingTaskElement;

public abstract class LevelLoadingTaskElement implements LoadingTaskElement {
    LevelLoadingObjects lvlObjects;

    public void initialize(LevelLoadingObjects lvlObjects) {
        this.lvlObjects = lvlObjects;
    }
}
