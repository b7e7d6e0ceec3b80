/*
 * One level pack shown as a planet icon whose scale and vertical offset follow its distance from
 * the screen centre. The pages pane moves each page between selected, active and inactive states.
 * Selecting a pack shows its title, its level pages pane with the stub, and whichever special
 * element applies. setNotOpen, setNotFree and setComingSoon store that element and tint the icon;
 * purchase later lifts the paid restriction. Level pages appear only when the pack is not coming
 * soon, is open, and is either free or purchased.
 */
package net.pelmetra.captainnathan.ui.main.packsmenu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.ui.elements.pages.Page;
import net.pelmetra.captainnathan.ui.elements.pages.PagesPane;

public class LevelPackPage extends Page {

    /**
     * Semi-transparent tint (alpha 0.8) for planet icons of packs that are not open, not yet
     * bought or coming soon.
     */
    private static final Color locked = new Color(0.4f, 0.3f, 0.5f, 0.8f);

    private Label title;
    private PagesPane<LevelPage> levelPages;
    private Actor stub;
    private Image lockImage;
    private Button purchaseButton;
    private Container<Label> comingSoonLabel;
    private Button infoButton;
    private Image planetIcon;
    private float halfWidth;
    private float startY;
    private boolean isSelected;
    private boolean isOpen;
    private boolean isActive;
    private boolean isPurchased;
    private boolean isPaid;
    private boolean isComingSoon;

    LevelPackPage(Label title, Image planetIcon) {
        this.title = title;
        this.planetIcon = planetIcon;
        isOpen = true;
        isSelected = false;
        isActive = false;
        isPurchased = false;
        isPaid = false;
        isComingSoon = false;
        title.setVisible(false);
        // The initial icon Y is kept as the base for draw's offset, so the offset is recomputed
        // each frame rather than piling up.
        startY = planetIcon.getY();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Distance of the page centre from the screen centre, in screen widths, after subtracting
        // the pane's visual scroll. A centred page gives 0; a page half a screen off-centre gives
        // 0.5.
        float alpha = Math.abs(CNGame.getHalfVirtualScreenWidth() - (getX() - getPagesPane().getVisualScrollX() + halfWidth)) / CNGame.getVirtualScreenWidth();
        planetIcon.setScale(1f - alpha);
        // At 0 the icon sits full size at startY. At 0.5 the scale is 0.5 and the icon is shifted
        // by 4000 times pow2(circle(0.5)).
        planetIcon.setY(startY + Interpolation.pow2.apply(Interpolation.circle.apply(alpha)) * 4000);
        super.draw(batch, parentAlpha);
    }

    /**
     * Must be called before showLevelPages, which uses levelPages and stub without the null check
     * that hideLevelPages has.
     */
    void setLevelPages(PagesPane<LevelPage> levelPages, Actor stub) {
        this.stub = stub;
        this.levelPages = levelPages;
    }

    @Override
    public void setSelected() {
        if (!isSelected) {
            isActive = false;
            isSelected = true;
            setLabelVisible(true);
            showLevelPages();
            setSpecialElementVisible(true);
        }
    }

    /**
     * The lock image starts hidden and is shown only while selected, through
     * setSpecialElementVisible.
     */
    void setNotOpen(Image image) {
        lockImage = image;
        lockImage.setVisible(false);
        setIconColorLocked();
        isOpen = false;
    }

    void setNotFree(Button button) {
        purchaseButton = button;
        purchaseButton.setVisible(false);
        setIconColorLocked();
        isPaid = true;
    }

    void setComingSoon(Container<Label> label, Button button) {
        comingSoonLabel = label;
        infoButton = button;
        comingSoonLabel.setVisible(false);
        infoButton.setVisible(false);
        isComingSoon = true;
        setIconColorLocked();
    }

    @Override
    public void setActive() {
        if (!isActive) {
            isSelected = false;
            isActive = true;
            setLabelVisible(false);
            hideLevelPages();
            setSpecialElementVisible(false);
        }
    }

    @Override
    public void setInactive() {
        if (isActive || isSelected) {
            isSelected = false;
            isActive = false;
            setLabelVisible(false);
            hideLevelPages();
            setSpecialElementVisible(false);
        }
    }

    @Override
    public void action() {

    }

    /**
     * Clears the paid restriction, so the icon turns white and the level pages appear if the pack
     * is also open and not coming soon.
     */
    public void purchase() {
        isPurchased = true;
        setIconColorUnlocked();
        showLevelPages();
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void selectedTouchDown() {

    }

    @Override
    public boolean isTouchDownScrollAllowed() {
        return true;
    }

    void setLabelVisible(boolean visible) {
        title.setVisible(visible);
    }

    void hideLevelPages() {
        if (levelPages != null) {
            stub.setVisible(false);
            levelPages.setVisible(false);
        }
    }

    void showLevelPages() {
        // Same unlock condition as setIconColorUnlocked. Locked, unpaid or coming-soon packs never
        // show their levels.
        if (!isComingSoon && isOpen && (!isPaid || isPurchased)) {
             levelPages.setVisible(true);
             stub.setVisible(true);
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // halfWidth is cached for draw; setSize and setWidth both keep it current.
        this.halfWidth = width / 2;
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        this.halfWidth = width / 2;
    }

    private void setIconColorLocked() {
        planetIcon.setColor(locked);
    }

    /**
     * Animated form of the locked tint, fading over half a second. setIconColorUnlocked restores
     * white only for unlocked packs.
     */
    void setIconColorLockedAnimation() {
        planetIcon.addAction(Actions.color(locked, 0.5f, Interpolation.smooth));
    }

    void setIconColorUnlocked() {
        if (!isComingSoon && isOpen && (!isPaid || isPurchased)) {
            planetIcon.setColor(1f, 1f, 1f, 1f);
        }
    }

    /**
     * At most one element is toggled, by priority: coming soon first, then not open, then paid but
     * not purchased.
     */
    private void setSpecialElementVisible(boolean visible) {
        if (isComingSoon) {
            comingSoonLabel.setVisible(visible);
            infoButton.setVisible(visible);
        } else if (!isOpen) {
            lockImage.setVisible(visible);
        } else if (isPaid && !isPurchased) {
            purchaseButton.setVisible(visible);
        }
    }
}
