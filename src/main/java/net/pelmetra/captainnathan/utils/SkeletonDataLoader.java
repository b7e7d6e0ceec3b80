/*
 * Lets the libGDX AssetManager build Spine skeleton data from either a JSON or a binary skeleton
 * file. getDependencies first makes the manager load the atlas named in the parameter. loadAsync
 * then parses the file against that atlas off the main thread and stores the result in a field,
 * which loadSync returns on the main thread.
 */
package net.pelmetra.captainnathan.utils;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads Spine SkeletonData in json and binary format.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataLoaderParameter> {
    private static final String JSON_FORMAT = "json";
    private static final String SKEL_FORMAT = "skel";

    /**
     * Carries the parsed result from loadAsync to loadSync; it holds only the most recent parse.
     */
    private SkeletonData skeletonData;

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonDataLoaderParameter parameter) {
        // parameter must not be null, since it supplies both the atlas name and the scale. The
        // atlas is already loaded here because getDependencies listed it.
        TextureAtlas textureAtlas = manager.get(parameter.getAtlasFileName(), TextureAtlas.class);
        // The extension is lower-cased first, so .JSON and .Skel also match. Any other extension
        // throws CNException.
        String extension = file.extension().toLowerCase();      // json or skel

        if (extension.equals(JSON_FORMAT)) {
            SkeletonJson json = new SkeletonJson(textureAtlas);
            // The scale multiplies the skeleton's coordinates and attachment sizes as they are
            // read.
            json.setScale(parameter.getScale());
            skeletonData = json.readSkeletonData(file);
        } else if (extension.equals(SKEL_FORMAT)) {
            SkeletonBinary binary = new SkeletonBinary(textureAtlas);
            binary.setScale(parameter.getScale());
            skeletonData = binary.readSkeletonData(file);
        } else {
            throw new CNException("Wrong skeleton data file format : " + extension);
        }
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonDataLoaderParameter parameter) {
        return skeletonData;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataLoaderParameter parameter) {
        Array<AssetDescriptor> dependencies = new Array<>();
        dependencies.add(new AssetDescriptor<>(parameter.getAtlasFileName(), TextureAtlas.class));

        return dependencies;
    }
}
