/*
 * Shared holder passed to the three loading elements of LevelLoadingTask, which hand the level,
 * map, screen, descriptors and level data to one another through it. LevelLoadingTask sets only
 * the screen and the level. The other fields stay null until something sets them, so a step that
 * reads them must run after the step that fills them.
 */
package net.pelmetra.captainnathan.loading.loadingtasks;

import com.badlogic.gdx.maps.tiled.TiledMap;

import net.pelmetra.captainnathan.cnworld.leveldata.LevelData;
import net.pelmetra.captainnathan.data.levelpacks.Level;
import net.pelmetra.captainnathan.loading.assets.AssetDescriptors;
import net.pelmetra.captainnathan.screens.GameScreen;

public class LevelLoadingObjects {

    private Level level;
    private TiledMap map;
    private GameScreen gameScreen;
    private AssetDescriptors assetDescriptors;
    private LevelData levelData;

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public TiledMap getMap() {
        return map;
    }

    public void setMap(TiledMap map) {
        this.map = map;
    }

    public GameScreen getGameScreen() {
        return gameScreen;
    }

    public void setGameScreen(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    public AssetDescriptors getAssetDescriptors() {
        return assetDescriptors;
    }

    public LevelData getLevelData() {
        return levelData;
    }

    public void setLevelData(LevelData levelData) {
        this.levelData = levelData;
    }

    public void setAssetDescriptors(AssetDescriptors assetDescriptors) {
        this.assetDescriptors = assetDescriptors;
    }
}
