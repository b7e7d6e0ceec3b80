/*
 * Holds one skin's data and state, both fixed at construction, together with a sprite, a locked
 * sprite and a display name that are filled in afterwards through setters. Until those setters
 * run, the getters for the sprite, the locked sprite and the name return null.
 */
package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.graphics.g2d.Sprite;

import net.pelmetra.captainnathan.data.skins.SkinData;
import net.pelmetra.captainnathan.data.skins.SkinState;

public class CNSkin {

    private Sprite sprite;
    private Sprite lockedSprite;
    private SkinData data;
    private SkinState state;
    private String name; //displayed name

    public CNSkin(SkinData data, SkinState state) {
        this.data = data;
        this.state = state;
    }

    public SkinData getData() {
        return data;
    }

    public SkinState getState() {
        return state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public Sprite getLockedSprite() {
        return lockedSprite;
    }

    public void setLockedSprite(Sprite lockedSprite) {
        this.lockedSprite = lockedSprite;
    }

    public String getName() {
        return name;
    }
}
