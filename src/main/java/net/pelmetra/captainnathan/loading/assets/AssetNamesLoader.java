/*
 * Gathers, for one level, the asset files to load and the loader type each needs. loadAssetNames
 * adds fixed interface and sound assets, then walks the level data's object arrays, parallax,
 * music, player, exit, events, items and monologues, reading file names from each object's XML.
 * Every add method first checks alreadyLoadedFileNames, which is shared across all asset types, so
 * each path yields at most one descriptor and AssetDescriptors never sees a duplicate. A second
 * call on the same loader adds nothing and returns the same collection.
 */
package net.pelmetra.captainnathan.loading.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.XmlReader;
import com.esotericsoftware.spine.SkeletonData;

import java.util.HashSet;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.leveldata.LevelData;
import net.pelmetra.captainnathan.cnworld.leveldata.cnobjectdata.CNObjectData;
import net.pelmetra.captainnathan.cnworld.leveldata.monologues.MonologueQueueData;
import net.pelmetra.captainnathan.utils.SkeletonDataLoaderParameter;

public class AssetNamesLoader {

    private LevelData levelData;
    private AssetDescriptors assetDescriptors;
    /**
     * Holds file names already given a descriptor of any type, so a path first added as a texture
     * atlas is skipped if it is later requested as a sound.
     */
    private HashSet<String> alreadyLoadedFileNames;

    public AssetNamesLoader(LevelData levelData) {
        this.levelData = levelData;
        this.assetDescriptors = new AssetDescriptors();
        this.alreadyLoadedFileNames = new HashSet<String>();
    }

    public AssetDescriptors loadAssetNames() {
        Gdx.app.log("CN", "Loading asset names");

        addSkeletonData("spine/ui/stars/stars_game_menu.json", "spine/ui/stars/stars.atlas", 1);

        addSound("sounds/alaskarobotics_cartoon-pop.ogg");

        addTextureAtlas("images/monologues/monologue_background.atlas");

        addSound("sounds/themusicalnomad_negative-beeps(modified).ogg");
        addSound("sounds/fins_level-completed.ogg");

        // The ability sound is added only when the user's result has some ability.
        if (CNGame.getUserResult().hasSomeAbility()) {
            addSound("sounds/player/wobbleboxx_Rise03.ogg");
        }

        addSound("sounds/collect_sound.ogg");

        loadParallaxAssetNames();
        loadBackgroundMusicFileName();

        loadSkeletonDataAndSoundsAssetNames("teleport", true);

        loadAtlasAssetNames("platform");

        loadMainLayerAssetNames();
        loadMonologuesAssetNames();
        loadItemBasesAssetNames();
        loadButtonAssets();

        loadSpecialAssetNames();

        loadAtlasAssetNames("bobber");
        loadSkeletonDataAndSoundsAssetNames("barrier", true);
        loadSkeletonData("trampoline");
        loadAtlasAssetNames("box");
        loadSkeletonDataAndSoundsAssetNames("chest", true);
        loadSkeletonDataAndSoundsAssetNames("door", true);
        loadAtlasAssetNames("falling_platform");
        loadAtlasAssetNames("animation");
        loadSkeletonData("skeleton_animation");
        loadSkeletonData("npc");
        loadSkeletonDataAndSoundsAssetNames("creature", true);
        loadSkeletonDataAndSoundsAssetNames("enemy", false);
        loadAtlasAssetNamesAndOneSound("falling_trap");
        loadAtlasAssetNames("pendulum");
        loadAtlasAssetNamesAndOneSound("cannon");
        loadAtlasAssetNames("death_wall");

        // Descriptors appear in the array in the order the add calls ran.
        return assetDescriptors;
    }

    /**
     * Each entry of the named array must give skeleton, atlas_src and scale; arrays that are not
     * loaded add nothing.
     */
    private void loadSkeletonData(String dataArrayName) {
        if (levelData.isDataArrayLoaded(dataArrayName)) {
            for (CNObjectData objectData : levelData.getDataArray(dataArrayName)) {
                addSkeletonData(objectData.getXml().get("skeleton"),
                        objectData.getXml().get("atlas_src"),
                        objectData.getXml().getFloat("scale"));
            }
        }
    }

    private void loadSkeletonDataAndSoundsAssetNames(String dataArrayName, boolean newSoundNames) {
        if (levelData.isDataArrayLoaded(dataArrayName)) {
            for (CNObjectData objectData : levelData.getDataArray(dataArrayName)) {
                XmlReader.Element objectDataXML = objectData.getXml();
                addSkeletonData(objectDataXML.get("skeleton"),
                        objectDataXML.get("atlas_src"),
                        objectDataXML.getFloat("scale"));

                // With newSoundNames the sounds must be numbered without gaps, because each is
                // read only if every lower number exists; sound_1 and sound_3 without sound_2 add
                // only sound_1.
                if (newSoundNames) {
                    if (objectDataXML.hasChild("sound_1")) {
                        addSound(objectDataXML.get("sound_1"));

                        if (objectDataXML.hasChild("sound_2")) {
                            addSound(objectDataXML.get("sound_2"));
                            if (objectDataXML.hasChild("sound_3")) {
                                addSound(objectDataXML.get("sound_3"));
                                if (objectDataXML.hasChild("sound_4")) {
                                    addSound(objectDataXML.get("sound_4"));
                                }
                            }
                        }
                    }
                } else {
                    // Otherwise each of the four children is checked on its own, so the same entry
                    // adds both sound_1 and sound_3.
                    if (objectDataXML.hasChild("sound_1")) {
                        addSound(objectDataXML.get("sound_1"));
                    }

                    if (objectDataXML.hasChild("sound_2")) {
                        addSound(objectDataXML.get("sound_2"));
                    }

                    if (objectDataXML.hasChild("sound_3")) {
                        addSound(objectDataXML.get("sound_3"));
                    }

                    if (objectDataXML.hasChild("sound_4")) {
                        addSound(objectDataXML.get("sound_4"));
                    }
                }
            }
        }
    }

    private void loadButtonAssets() {
        if (levelData.isDataArrayLoaded("button")) {
            for (CNObjectData buttonData : levelData.getDataArray("button")) {
                // Hidden buttons contribute no skeleton.
                if (buttonData.getXml().getBoolean("is_visible")) {
                    addSkeletonData(buttonData.getXml().get("skeleton"),
                            buttonData.getXml().get("atlas_src"),
                            buttonData.getXml().getFloat("scale"));
                }
            }
        }
    }

    //At the moment this method loads just names for sounds.
    private void loadSpecialAssetNames() {
        // A loaded liquid array adds the single splash sound, however many liquids it holds.
        if (levelData.isDataArrayLoaded("liquid")) {
            addSound("sounds/rubberduck_splash_14.ogg");
        }
    }

    private void loadAtlasAssetNames(String dataArrayName) {
        if (levelData.isDataArrayLoaded(dataArrayName)) {
            for (CNObjectData objectData : levelData.getDataArray(dataArrayName)) {
                addTextureAtlas(objectData.getXml().get("atlas_src"));
            }
        }
    }

    private void loadAtlasAssetNamesAndOneSound(String dataArrayName) {
        if (levelData.isDataArrayLoaded(dataArrayName)) {
            for (CNObjectData cnObjectData : levelData.getDataArray(dataArrayName)) {
                addTextureAtlas(cnObjectData.getXml().get("atlas_src"));
                // sound_1 is read with no hasChild check, unlike in the skeleton loaders, so every
                // entry here is expected to define it.
                addSound(cnObjectData.getXml().get("sound_1"));
            }
        }
    }

    /**
     * Only the skeleton path decides duplication, so a later entry with the same skeleton but
     * another atlas or scale adds nothing and the first parameters are kept.
     */
    private void addSkeletonData(String skeletonFileName, String atlasSrc, float scale) {
        if (!alreadyLoadedFileNames.contains(skeletonFileName)) {
            alreadyLoadedFileNames.add(skeletonFileName);
            // Atlas path and scale travel with the descriptor as loader parameters.
            SkeletonDataLoaderParameter parameters = new SkeletonDataLoaderParameter(atlasSrc, scale);
            assetDescriptors.add(new CNAssetDescriptor<SkeletonData>(skeletonFileName, SkeletonData.class, parameters));
        }
    }

    private void addTextureAtlas(String src) {
        if (!alreadyLoadedFileNames.contains(src)) {
            alreadyLoadedFileNames.add(src);
            assetDescriptors.add(new CNAssetDescriptor<TextureAtlas>(src, TextureAtlas.class));
        }
    }

    private void addSound(String src) {
        if (!alreadyLoadedFileNames.contains(src)) {
            alreadyLoadedFileNames.add(src);
            assetDescriptors.add(new CNAssetDescriptor<Sound>(src, Sound.class));
        }
    }

    private void addMusic(String src) {
        if (!alreadyLoadedFileNames.contains(src)) {
            alreadyLoadedFileNames.add(src);
            assetDescriptors.add(new CNAssetDescriptor<Music>(src, Music.class));
        }
    }

    private void addTexture(String src) {
        if (!alreadyLoadedFileNames.contains(src)) {
            alreadyLoadedFileNames.add(src);
            assetDescriptors.add(new CNAssetDescriptor<Texture>(src, Texture.class));
        }
    }

    private void loadBackgroundMusicFileName() {
        if (levelData.isBackgroundMusicFileNameDefined()) {
            addMusic(levelData.getBackgroundMusicFileName());
        }
    }

    private void loadParallaxAssetNames() {
        if (levelData.isParallaxDefined()) {
            for (String src : levelData.getParallaxFileNames()) {
                addTexture(src);
            }
        }
    }

    private void loadMainLayerAssetNames() {
        // Player data is read without any defined check, and its skeleton and all three sounds are
        // required.
        XmlReader.Element playerData = levelData.getPlayerData().getXml();
        addSkeletonData(playerData.get("skeleton"),
                playerData.get("atlas_src"),
                playerData.getFloat("scale"));
        addSound(playerData.get("sound_1"));
        addSound(playerData.get("sound_2"));
        addSound(playerData.get("sound_3"));

        // Exit assets are added only for an exit whose map object type is door; the exit's sound_2
        // is optional.
        if (levelData.isExitCNObjectDataDefined() && levelData.getExitData().getMapObjectType().equals("door")) {
            XmlReader.Element exitCNObjectData = levelData.getExitData().getXml();
            addSkeletonData(exitCNObjectData.get("skeleton"),
                    exitCNObjectData.get("atlas_src"),
                    exitCNObjectData.getFloat("scale"));

            addSound(exitCNObjectData.get("sound_1"));
            if (exitCNObjectData.hasChild("sound_2")) {
                addSound(exitCNObjectData.get("sound_2"));
            }
        }

        if (levelData.isDataArrayLoaded("event")) {
            for (CNObjectData cnObjectData : levelData.getDataArray("event")) {
                XmlReader.Element eventDataXML = cnObjectData.getXml();
                // Only events of type 1 add a sound; other types add nothing.
                switch (eventDataXML.getInt("type")) {
                    case 1:
                        addSound(eventDataXML.get("sound_1"));
                        break;
                }
            }
        }
    }

    private void loadItemBasesAssetNames() {
        IntMap<XmlReader.Element> itemsXMLMap = levelData.getItemsXMLMap();
        if (itemsXMLMap.size > 0) {
            // Each item XML in the map adds its atlas_src as a texture atlas.
            for (XmlReader.Element itemDataXML : itemsXMLMap.values()) {
                addTextureAtlas(itemDataXML.get("atlas_src"));
            }
        }
    }

    private void loadMonologuesAssetNames() {
        for (MonologueQueueData queue : levelData.getLevelMonologueQueuesData().getXmlMonologues().values()) {
            // Each monologue queue adds its atlas file, so queues sharing one atlas produce a
            // single descriptor.
            addTextureAtlas(queue.getAtlasFileName());
        }
    }
}
