/*
 * Extends libGDX's AssetManager with the game's loaders and fixed asset keys, and groups loads
 * into startup, main-menu, level and language sets. loadBundle must run and its bundle must be
 * loaded before start, because start reads that bundle to build the title font's glyph set. start
 * then blocks until both FreeType fonts, the skin built around them and the tap sound are ready.
 * The main-menu and level methods only queue loads, so callers drive them with update() and
 * release them with the matching unload methods. unloadLevelAssets reuses the map name and
 * descriptors stored by loadTiledMap and loadLevelAssets, and dispose detaches the fonts from the
 * skin before the base class releases everything.
 */
package net.pelmetra.captainnathan.loading.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.ShaderProgramLoader;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.SkeletonData;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.utils.SkeletonDataLoader;
import net.pelmetra.captainnathan.utils.SkeletonDataLoaderParameter;
import net.pelmetra.captainnathan.utils.StringLoader;

public class CNAssetManager extends AssetManager {

    /**
     * Asset key for the stars shader program, not a file path; loadMainMenuAssets passes the two
     * shader files in the loader parameter.
     */
    public static final String SHADER = "shader";

    /**
     * An asset key rather than a real file: the .ttf ending routes it to the FreeType loader
     * registered in start, while the glyphs are actually read from FONT_FILE.
     */
    public static final String FREETYPE_FONT_MAIN = "main_font.ttf";
    public static final AssetDescriptor<Sound> TAP_SOUND = new AssetDescriptor<>("sounds/m1chiboi_ui_click_11.ogg",
            Sound.class);
    public static final String MONOLOGUE_BACKGROUND = "images/monologues/monologue_background.atlas";
    public static final String MONOLOGUE_SOUND = "sounds/alaskarobotics_cartoon-pop.ogg";
    public static final String COLLECT_SOUND = "sounds/collect_sound.ogg";
    public static final String ABILITY_ACTIVATION_SOUND = "sounds/player/wobbleboxx_Rise03.ogg";
    public static final String LEVEL_COMPLETE_SOUND = "sounds/fins_level-completed.ogg";
    public static final String LIQUID_COLLISION_SOUND = "sounds/rubberduck_splash_14.ogg";
    public static final String GAME_OVER_SOUND = "sounds/themusicalnomad_negative-beeps(modified).ogg";
    public static final AssetDescriptor<Texture> MAIN_MENU_BACKGROUND_UNIVERSE =
            new AssetDescriptor<>("images/main_menu/back.png", Texture.class);
    public static final AssetDescriptor<Texture> MAIN_MENU_BACKGROUND_STARS =
            new AssetDescriptor<>("images/main_menu/stars.png", Texture.class);
    public static final AssetDescriptor<Music> MAIN_MENU_MUSIC =
            new AssetDescriptor<>("music/portwain_quiz-game-music-loop.mp3", Music.class);
    public static final AssetDescriptor<TextureAtlas> PACKS_ATLAS =
            new AssetDescriptor<>("ui/planets.atlas", TextureAtlas.class);
    public static final AssetDescriptor<TextureAtlas> PURCHASES_ATLAS =
            new AssetDescriptor<>("ui/purchases.atlas", TextureAtlas.class);
    public static final AssetDescriptor<TextureAtlas> HEROES_ATLAS =
            new AssetDescriptor<>("ui/heroes.atlas", TextureAtlas.class);
    public static final AssetDescriptor<String> CREDITS_TEXT =
            new AssetDescriptor<>("data/credits.txt", String.class);

    /**
     * Not final because loadBundle builds it with the locale current at that call; it stays null
     * until loadBundle runs, and start depends on it.
     */
    public static AssetDescriptor<I18NBundle> CN_BUNDLE;
    /**
     * Spine data for the main-menu stars, loaded through the SkeletonDataLoader registered in
     * start with STARS_ATLAS and 1.0f as its loader parameter.
     */
    public static AssetDescriptor<SkeletonData> STARS_MAIN_SCREEN =
            new AssetDescriptor<>("spine/ui/stars/stars_main_menu.json", SkeletonData.class,
                    new SkeletonDataLoaderParameter(CNAssetManager.STARS_ATLAS, 1.0f));

    public static final String SKIN = "ui/skin.json";
    public static final String STARS_GAME_SCREEN_SKELETON = "spine/ui/stars/stars_game_menu.json";
    static final String STARS_ATLAS = "spine/ui/stars/stars.atlas";
    private static final String FONT_FILE = "ui/font.ttf";
    private static final String FREETYPE_FONT_TITLE = "title_font.ttf";
    /**
     * Resource names under which the generated fonts are put into the skin; dispose removes the
     * same names again.
     */
    private static final String SKIN_TITLE_FONT_NAME = "title_font";
    private static final String SKIN_MAIN_FONT_NAME = "main_font";

    /**
     * Set by loadLevelAssets and read by unloadLevelAssets, so only the most recently queued level
     * set is unloaded.
     */
    private AssetDescriptors levelAssetDescriptors;
    /**
     * Built in start and passed by loadTiledMap, so maps get linear texture filtering only once
     * start has run.
     */
    private TmxMapLoader.Parameters mapLoaderParameters;
    /**
     * Key of the last map queued by loadTiledMap, released by unloadLevelAssets.
     */
    private String mapFileName;

    /**
     * Registers the custom loaders before anything is queued, because the fonts, skin, maps, Spine
     * data and text files need them, then loads the startup set synchronously.
     */
    public void start() {
        setLoader(TiledMap.class, new TmxMapLoader(getFileHandleResolver()));
        setLoader(SkeletonData.class, new SkeletonDataLoader(getFileHandleResolver()));
        setLoader(String.class, new StringLoader(getFileHandleResolver()));
        // Removes the cap on FreeType page texture size; it is set before the fonts are generated
        // so that it applies to them.
        FreeTypeFontGenerator.setMaxTextureSize(FreeTypeFontGenerator.NO_MAXIMUM);
        setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(getFileHandleResolver()));
        // Suffix-specific: only BitmapFont keys ending in .ttf go through FreeType, and other
        // BitmapFont keys keep the default loader.
        setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(getFileHandleResolver()));

        mapLoaderParameters = new TmxMapLoader.Parameters();
        mapLoaderParameters.textureMinFilter = Texture.TextureFilter.Linear;
        mapLoaderParameters.textureMagFilter = Texture.TextureFilter.Linear;

        loadSkin();
        load(TAP_SOUND);
        // Blocks until the skin queued in loadSkin and the tap sound are loaded.
        finishLoading();
    }

    /**
     * Generates the title and main fonts from the same FONT_FILE with sizes taken from CNGame,
     * waits for them, and then queues the skin with both fonts as extra resources. The skin itself
     * is only queued here; start's finishLoading completes it.
     */
    private void loadSkin() {
        I18NBundle bundle = get(CN_BUNDLE);

        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParameters =
                new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParameters.fontFileName = FONT_FILE;
        fontParameters.fontParameters.size = CNGame.getTitleFontSize();
        fontParameters.fontParameters.borderColor = new Color(0.47f, 0.17f, 0.25f, 1.0f);
        // The border scales with font size: a title size of 48 gives a border of 48 / 24 = 2.0
        // pixels.
        fontParameters.fontParameters.borderWidth = CNGame.getTitleFontSize() / 24.0f;
        fontParameters.fontParameters.minFilter = Texture.TextureFilter.Linear;
        fontParameters.fontParameters.magFilter = Texture.TextureFilter.Linear;
        // Title glyphs come from the bundle's chars_title entry, so only the characters the
        // current language lists there are generated.
        fontParameters.fontParameters.characters = bundle.get("chars_title");

        FreetypeFontLoader.FreeTypeFontLoaderParameter mainFontParameters =
                new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        mainFontParameters.fontFileName = FONT_FILE;
        mainFontParameters.fontParameters.size = CNGame.getMainFontSize();
        mainFontParameters.fontParameters.borderColor = new Color(0.47f, 0.17f, 0.25f, 1.0f);
        // The main font uses a thinner relative border: a size of 40 gives 40 / 20 = 2.0 pixels.
        mainFontParameters.fontParameters.borderWidth = CNGame.getMainFontSize() / 20.0f;
        mainFontParameters.fontParameters.minFilter = Texture.TextureFilter.Linear;
        mainFontParameters.fontParameters.magFilter = Texture.TextureFilter.Linear;
        // A fixed glyph list kept in code rather than in the bundle, so any character the main
        // font must draw has to be added here.
        mainFontParameters.fontParameters.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ\u0104\u0106\u0118\u0141\u0143\u00d3\u015a\u0179\u017b\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f0123456789!.,:;?#$()*+-/@_\"\u20ac'\u20bd";

        load(FREETYPE_FONT_TITLE, BitmapFont.class, fontParameters);
        load(FREETYPE_FONT_MAIN, BitmapFont.class, mainFontParameters);
        // This must finish before the get calls below, because AssetManager.get fails for assets
        // that are not yet loaded.
        finishLoading();

        BitmapFont freetype_font_title = get(FREETYPE_FONT_TITLE, BitmapFont.class);
        BitmapFont freetype_font_main = get(FREETYPE_FONT_MAIN, BitmapFont.class);
        ObjectMap<String, Object> resources = new ObjectMap<>();
        resources.put(SKIN_TITLE_FONT_NAME, freetype_font_title);
        resources.put(SKIN_MAIN_FONT_NAME, freetype_font_main);
        // The skin receives the fonts through its resource map under the two skin font names, and
        // it takes its regions from ui/skin.atlas.
        SkinLoader.SkinParameter skinParameter = new SkinLoader.SkinParameter("ui/skin.atlas", resources);
        load(SKIN, Skin.class, skinParameter);
    }

    /**
     * Only queues the menu set; LoadMainMenuTask drives it with update(). unloadMainMenuAssets
     * releases every asset queued here.
     */
    public void loadMainMenuAssets() {
        load(PACKS_ATLAS);
        load(HEROES_ATLAS);
        load(MAIN_MENU_MUSIC);
        load(MAIN_MENU_BACKGROUND_STARS);
        load(MAIN_MENU_BACKGROUND_UNIVERSE);
        load(PURCHASES_ATLAS);
        load(CREDITS_TEXT);
        load(STARS_MAIN_SCREEN);

        ShaderProgramLoader.ShaderProgramParameter starsShaderParameter = new ShaderProgramLoader.ShaderProgramParameter();
        starsShaderParameter.fragmentFile = "shaders/fragment_stars.glsl";
        starsShaderParameter.vertexFile = "shaders/vertex_stars.glsl";
        starsShaderParameter.logOnCompileFailure = true;
        // The loader reads both files named in the parameter, logs if compilation fails, and
        // stores the result under the SHADER key.
        load(SHADER, ShaderProgram.class, starsShaderParameter);
    }

    public void unloadMainMenuAssets() {
        unload(MAIN_MENU_MUSIC);
        unload(PACKS_ATLAS);
        unload(HEROES_ATLAS);
        unload(MAIN_MENU_BACKGROUND_STARS);
        unload(MAIN_MENU_BACKGROUND_UNIVERSE);
        unload(PURCHASES_ATLAS);
        unload(CREDITS_TEXT);
        unload(SHADER);
        unload(STARS_MAIN_SCREEN);
    }

    /**
     * Stores the name so that unloadLevelAssets can release the map later; the map is only queued
     * here, using the linear-filter parameters from start.
     */
    public void loadTiledMap(String mapFileName) {
        this.mapFileName = mapFileName;
        load(mapFileName, TiledMap.class, mapLoaderParameters);
    }

    /**
     * Queues each level descriptor and keeps the set so that unloadLevelAssets releases the same
     * ones.
     */
    public void loadLevelAssets(AssetDescriptors levelAssetDescriptors) {
        Gdx.app.log("CN", "Loading level assets");
        this.levelAssetDescriptors = levelAssetDescriptors;
        for (CNAssetDescriptor levelAssetDescriptor : levelAssetDescriptors.getAssetDescriptors()) {
            load(levelAssetDescriptor);
        }
    }

    /**
     * Rebuilds CN_BUNDLE with CNGame's current locale and queues it; it must finish loading before
     * start runs.
     */
    public void loadBundle() {
        CN_BUNDLE = new AssetDescriptor<>("i18n/CNBundle", I18NBundle.class,
                new I18NBundleLoader.I18NBundleParameter(CNGame.getLocale()));
        load(CN_BUNDLE);
    }

    /**
     * Unloads by file name only, so the descriptor's type and parameters play no part.
     */
    public void unload(AssetDescriptor assetDescriptor) {
        unload(assetDescriptor.fileName);
    }

    /**
     * Relies on loadTiledMap and loadLevelAssets having already run, since it uses the name and
     * descriptor set they stored.
     */
    public void unloadLevelAssets() {
        unload(mapFileName);
        for (CNAssetDescriptor levelAssetDescriptor : levelAssetDescriptors.getAssetDescriptors()) {
            unload(levelAssetDescriptor);
        }
    }

    /**
     * Takes the fonts out of the skin first, because Skin.dispose disposes its Disposable
     * resources while the fonts are separate assets that this manager also disposes.
     */
    @Override
    public synchronized void dispose() {
        Skin skin = get(CNAssetManager.SKIN);
        skin.remove(SKIN_TITLE_FONT_NAME, BitmapFont.class);
        skin.remove(SKIN_MAIN_FONT_NAME, BitmapFont.class);
        super.dispose();
    }
}
