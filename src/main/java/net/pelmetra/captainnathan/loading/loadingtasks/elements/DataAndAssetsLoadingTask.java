/*
 * Builds a level's data from its tiled map and gets the assets that data refers to loading. start
 * reads the map from the shared asset manager and stores the map, level data and asset descriptors
 * in the shared LevelLoadingObjects, then queues the level assets. Each update then advances the
 * asset manager and records whether it reported completion.
 */
package net.pelmetra.captainnathan.loading.loadingtasks.elements;

import com.badlogic.gdx.maps.tiled.TiledMap;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.leveldata.LevelData;
import net.pelmetra.captainnathan.cnworld.leveldata.LevelDataCreator;
import net.pelmetra.captainnathan.loading.assets.AssetNamesLoader;

public class DataAndAssetsLoadingTask extends LevelLoadingTaskElement{
    private boolean isStarted;
    private boolean isFinished;

    @Override
    public void start() {
        // The map file must already be loaded in the asset manager; this only retrieves it.
        TiledMap map = CNGame.getAssets().get(lvlObjects.getLevel().getMapFileName(), TiledMap.class);
        lvlObjects.setMap(map);

        LevelDataCreator levelDataCreator = new LevelDataCreator(lvlObjects.getLevel(), lvlObjects.getMap());
        LevelData levelData = levelDataCreator.createLevelData();
        lvlObjects.setLevelData(levelData);

        AssetNamesLoader assetNamesLoader = new AssetNamesLoader(levelData);
        lvlObjects.setAssetDescriptors(assetNamesLoader.loadAssetNames());
        CNGame.getAssets().loadLevelAssets(lvlObjects.getAssetDescriptors());

        isStarted = true;
    }

    @Override
    public void update() {
        isFinished = CNGame.getAssets().update();
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public boolean isFinished() {
        return isFinished;
    }

    @Override
    public float getProgress() {
        return CNGame.getAssets().getProgress();
    }
}
