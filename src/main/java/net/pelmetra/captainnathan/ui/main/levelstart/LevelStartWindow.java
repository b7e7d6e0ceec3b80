package net.pelmetra.captainnathan.ui.main.levelstart;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.IntMap;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.elements.AbstractInputListener;
import net.pelmetra.captainnathan.ui.elements.CNSkin;
import net.pelmetra.captainnathan.ui.elements.ItemActor;
import net.pelmetra.captainnathan.ui.main.packsmenu.Stars;
import net.pelmetra.captainnathan.utils.CNException;

/**
 * This class is a window, where user can select character and see available abilities in the level he selected.
 */

public class LevelStartWindow extends Group {
	/**
	 * All widget fields below are filled in by the package-private setters after construction;
	 * levelUpdated() needs every one of them set except the two plus buttons.
	 */
	private ILevelSelector levelSelector;
	private IntMap<CNSkin> cnSkins;
	private int selectedCharacter;

	private Image skinActor;
	private Label skinLabel;
	private ProgressBar healthBar;
	private ProgressBar agilityBar;
	private ProgressBar shootingBar;
	private Label title;                // Label with level number
	private Stars stars;                // Stars, shows how many stars user reached in this level
	private Label ammoLabel;            // Label with ammo number
	private Button ammoPlusButton;
	private Label hpLabel;              // Label with HP number
	private Button hpPlusButton;
	private IntMap<ItemActor> abilityActors;

	// Create window. ILevelSelector is needed to know what level was selected
	LevelStartWindow(ILevelSelector levelSelector, IntMap<CNSkin> cnSkins, int selectedCharacter) {
		this.levelSelector = levelSelector;
		this.cnSkins = cnSkins;
		this.selectedCharacter = selectedCharacter;

		abilityActors = new IntMap<ItemActor>();
	}

	// This method updates main labels like a level number, star rank, etc.
	public void levelUpdated() {
		I18NBundle bundle = CNGame.getAssets().get(CNAssetManager.CN_BUNDLE);
		// Level ids start at zero, so id 0 is shown as "level 1".
		title.setText(bundle.get("level") + " " + (levelSelector.getLevel().getId() + 1));
		stars.startAnimation(CNGame.getUserResult().getLevelRank(levelSelector.getLevel().getPack().getId(),
																 levelSelector.getLevel().getId()));
		setSkin();
	}

	private void setSkin() {
		// The stored current skin may belong to a character that is not allowed here; the block
		// below replaces it.
		CNSkin skin = cnSkins.get(CNGame.getUserResult().getCurrentSkin());
		// This map must hold an entry for each character type checked below, since a missing key
		// unboxes to null and throws.
		IntMap<Boolean> availableCharacters = levelSelector.getLevel().getAvailableCharacters();
		// If the current skin is not available in this level, the last skin of the first available character is used
		if (!CNGame.getPrefs().getBoolean(PrefsKey.IsUnlockAll) &&		// If not everything is unlocked in preferences and..
			!availableCharacters.get(skin.getData().getType()))			// If the current skin is not available in this level
		{
			int skinId;
			// Fallback order is type 0, then 1, then 2; a level with none of them is treated as
			// broken data.
			if (availableCharacters.get(CNGame.CAPTAIN))
				skinId = CNGame.getUserResult().getLastCaptainSkin();
			else if (availableCharacters.get(CNGame.ROSE))
				skinId = CNGame.getUserResult().getLastRoseSkin();
			else if (availableCharacters.get(CNGame.FOX))
				skinId = CNGame.getUserResult().getLastFoxSkin();
			else
				throw new CNException("No available characters are found for level: " + levelSelector.getLevel().getId()
									  + ", pack " + levelSelector.getLevel().getPack().getId());

			skin = cnSkins.get(skinId);
			// Saving the fallback makes it the current skin, so later calls take the first branch
			// without a switch.
			CNGame.getResultUpdater().setCurrentSkin(skin.getData().getType(), skin.getData().getId());
		}

		// Type 0 gets double health, type 1 double shooting, and any other type double agility.
		if (skin.getData().getType() == CNGame.CAPTAIN) {
			healthBar.setValue(2);
			agilityBar.setValue(1);
			shootingBar.setValue(1);
		} else
		if (skin.getData().getType() == CNGame.ROSE) {
			healthBar.setValue(1);
			agilityBar.setValue(1);
			shootingBar.setValue(2);
		} else {
			healthBar.setValue(1);
			agilityBar.setValue(2);
			shootingBar.setValue(1);
		}

		skinActor.setDrawable(new SpriteDrawable(skin.getSprite()));
		// This must be set before the two updates below, because they read ammo and HP for this
		// character.
		selectedCharacter = skin.getData().getType();
		skinLabel.setText(skin.getName());
		updateAmmoUI();
		updateHPBar();
	}

	public void updateAbilityBars(int id) {
		// The id must have been registered with addAbilityActor, or there is no actor to update.
		abilityActors.get(id).setCount(CNGame.getUserResult().getAbilityCount(id));
	}

	// Updates UI with ammo count. If bonus ammo reached max value, plus button will be invisible
	public void updateAmmoUI() {
		// The plus buttons are optional, hence the null checks. They are only ever hidden here and
		// never shown again.
		if (ammoPlusButton != null &&
			CNGame.getUserResult().getBonusAmmo() >= CNGame.getMarket().getMaxBonusAmmoValue())
				ammoPlusButton.setVisible(false);

		ammoLabel.setText(Integer.toString(CNGame.getUserResult().getAmmo(selectedCharacter)));
	}

	// Updates UI with HP count. If bonus HP reached max value, plus button will be invisible
	public void updateHPBar() {
		if (hpPlusButton != null &&
			CNGame.getUserResult().getBonusHP() == CNGame.getMarket().getMaxBonusHPValue())
				hpPlusButton.setVisible(false);

		hpLabel.setText(Integer.toString(CNGame.getUserResult().getHP(selectedCharacter)));
	}

	void setTitle(Label title) {
		this.title = title;
	}

	void setPlayButton(TextButton playButton) {
		playButton.addListener(new AbstractInputListener(CNGame.getAssets().get(CNAssetManager.TAP_SOUND)) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// The level is read when the tap happens, so the level selected at that moment is
				// started.
				if (allowAction(x, y)) CNGame.getScreenManager().startLevel(levelSelector.getLevel());
			}
		});
	}

	void setAmmoLabel(Label ammoLabel) {
		this.ammoLabel = ammoLabel;
	}
	void setAmmoPlusButton(Button ammoPlusButton) {
		this.ammoPlusButton = ammoPlusButton;
	}
	void setHpLabel(Label hpLabel) {
		this.hpLabel = hpLabel;
	}
	void setHpPlusButton(Button hpPlusButton) {
		this.hpPlusButton = hpPlusButton;
	}

	void addAbilityActor(int id, ItemActor actor) {
		abilityActors.put(id, actor);
	}

	void setStars(Stars stars) {
		this.stars = stars;
	}
	void setSkinActor(Image skinActor, Label skinLabel) {
		this.skinActor = skinActor;
		this.skinLabel = skinLabel;
	}
	void setHealthBar(ProgressBar healthBar) {
		this.healthBar = healthBar;
	}
	void setAgilityBar(ProgressBar agilityBar) {
		this.agilityBar = agilityBar;
	}
	void setShootingBar(ProgressBar shootingBar) {
		this.shootingBar = shootingBar;
	}
}
