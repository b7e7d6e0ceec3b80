/*
 * Collects asset descriptors and rejects duplicates. contains with identity false compares by
 * equals, which for CNAssetDescriptor means by file name, so a second descriptor for the same file
 * throws CNException.
 */
package net.pelmetra.captainnathan.loading.assets;

import com.badlogic.gdx.utils.Array;

import net.pelmetra.captainnathan.utils.CNException;

public class AssetDescriptors {

    private Array<CNAssetDescriptor> assetDescriptors;

    AssetDescriptors() {
        assetDescriptors = new Array<CNAssetDescriptor>();
    }

    public void add(CNAssetDescriptor assetDescriptor) {
        if (assetDescriptors.contains(assetDescriptor, false)) {
            throw new CNException("Asset descriptor duplicate was found");
        }

        this.assetDescriptors.add(assetDescriptor);
    }

    /**
     * Returns the live array rather than a copy.
     */
    Array<CNAssetDescriptor> getAssetDescriptors() {
        return assetDescriptors;
    }
}
