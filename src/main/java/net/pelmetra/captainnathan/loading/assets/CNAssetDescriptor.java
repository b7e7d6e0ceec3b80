/*
 * Asset descriptor whose equality depends only on the file name, ignoring asset type and loader
 * parameters, so AssetDescriptors can detect the same file added twice.
 */
package net.pelmetra.captainnathan.loading.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;

public class CNAssetDescriptor<T> extends AssetDescriptor<T> {
    CNAssetDescriptor(String fileName, Class<T> assetType, AssetLoaderParameters<T> params) {
        super(fileName, assetType, params);
    }

    CNAssetDescriptor(String fileName, Class<T> assetType) {
        super(fileName, assetType);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Objects of a different runtime class are never equal; since the type argument is erased,
        // a Sound and a Music descriptor for one path are equal.
        if (getClass() == obj.getClass()) {
            return ((CNAssetDescriptor)obj).fileName.equals(this.fileName);
        }

        return false;
    }
}
