/*
 * Holds the atlas file name and scale that SkeletonDataLoader needs. Both fields are set only in
 * the constructor, and the package-private getters mean only code in this package reads them.
 */
package net.pelmetra.captainnathan.utils;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.esotericsoftware.spine.SkeletonData;

public class SkeletonDataLoaderParameter extends AssetLoaderParameters<SkeletonData>{
    private String atlasFileName;
    private float scale;

    public SkeletonDataLoaderParameter(String atlasFileName, float scale) {
        this.atlasFileName = atlasFileName;
        this.scale = scale;
    }

    String getAtlasFileName() {
        return atlasFileName;
    }

    float getScale() {
        return scale;
    }
}
