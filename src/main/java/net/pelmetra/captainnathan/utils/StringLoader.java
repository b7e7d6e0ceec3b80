/*
 * Lets the AssetManager load a whole text file as a String. It has no dependencies and ignores its
 * parameter.
 */
package net.pelmetra.captainnathan.utils;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class StringLoader extends SynchronousAssetLoader<String, StringLoader.StringLoaderParameter> {

    public StringLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public String load(AssetManager manager, String fileName, FileHandle file, StringLoaderParameter parameter) {
        // No charset is passed, so the file is read with the platform's default charset.
        return file.readString();
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, StringLoaderParameter parameter) {
        // Returning null tells the manager there is nothing to load first.
        return null;
    }

    /**
     * As a non-static inner class, it can only be created through an existing StringLoader
     * instance.
     */
    public class StringLoaderParameter extends AssetLoaderParameters<String> {

    }
}
