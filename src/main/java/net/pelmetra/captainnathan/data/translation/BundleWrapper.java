/*
 * Adapts a libGDX I18NBundle to IBundle by passing plain and formatted key lookups straight
 * through, so callers depend only on the interface.
 */
package net.pelmetra.captainnathan.data.translation;

import com.badlogic.gdx.utils.I18NBundle;

public class BundleWrapper implements IBundle {
    private I18NBundle bundle;

    public BundleWrapper(I18NBundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String get(String key) {
        return bundle.get(key);
    }

    @Override
    public String format(String key, Object... args) {
        return bundle.format(key, args);
    }
}
