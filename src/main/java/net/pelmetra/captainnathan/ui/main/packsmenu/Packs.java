/*
 * Group holding the pack pages pane and the level pages panes of the packs menu.
 * showPlanetLevelStart scrolls to the pack of the selector's current level, hides that pack's
 * title and levels, and fades its icon to the locked tint. showSelectedPlanet shows them again and
 * restores the icon colour. addPackPages must be called before either method, since both read the
 * stored pane.
 */
package net.pelmetra.captainnathan.ui.main.packsmenu;

import com.badlogic.gdx.scenes.scene2d.Group;

import net.pelmetra.captainnathan.ui.elements.pages.PagesPane;
import net.pelmetra.captainnathan.ui.main.levelstart.ILevelSelector;

public class Packs extends Group {

    private PagesPane<LevelPackPage> packPages;
    private ILevelSelector levelSelector;

    Packs(ILevelSelector levelSelector, float width, float height) {
        this.levelSelector = levelSelector;
        setSize(width, height);
    }

    public void showPlanetLevelStart() {
        packPages.scrollToPage(levelSelector.getLevel().getPack().getId(), true);
        LevelPackPage packPage = packPages.getSelectedPage();
        packPage.hideLevelPages();
        packPage.setLabelVisible(false);
        packPage.setIconColorLockedAnimation();
    }

    public void showSelectedPlanet() {
        LevelPackPage packPage = packPages.getSelectedPage();
        packPage.setLabelVisible(true);
        packPage.showLevelPages();
        packPage.setIconColorUnlocked();
    }

    public void addPackPages(PagesPane<LevelPackPage> packPages) {
        this.packPages = packPages;
        addActor(packPages);
    }

    /**
     * Level panes are only attached as children; no reference to them is kept here.
     */
    public void addLevelPages(PagesPane<LevelPage> pages) {
        addActor(pages);
    }
}
