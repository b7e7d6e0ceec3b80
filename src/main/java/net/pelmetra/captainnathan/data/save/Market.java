/*
 * Carries out in-game purchases against the player's currency. Each purchase first asks the
 * user-result reader whether the currency covers the price. If it does, the item is granted
 * through the updater and the price is withdrawn with a reason key such as skin_7; if not, nothing
 * changes and false is returned. Prices come from integer entries in the app configuration, keyed
 * by item type and ID.
 */
package net.pelmetra.captainnathan.data.save;

import com.badlogic.gdx.Gdx;

import net.pelmetra.captainnathan.settings.config.IAppConfiguration;

public class Market implements IMarket {
    private IUserResult userResult;
    private IUserResultUpdater userResultUpdater;
    private IAppConfiguration config;

    public Market(IUserResult userResult, IUserResultUpdater userResultUpdater, IAppConfiguration config) {
        this.userResult = userResult;
        this.userResultUpdater = userResultUpdater;
        this.config = config;
    }

    @Override
    public boolean purchaseAbility(int abilityID, int count, int price) {
        if (count < 1) {
            Gdx.app.error("CN", "Trying to purchase " + count + " abilities with id  " + abilityID);
            return false;
        }

        int fullPrice = price * count;

        if (userResult.isEnoughCurrency(fullPrice)) {
            // Both updates run only after the affordability check on the full price, not the unit
            // price.
            userResultUpdater.addAbility(abilityID, count);
            userResultUpdater.withdrawCurrency(fullPrice, "ability_" + abilityID);

            Gdx.app.log("CN", "Ability " + abilityID + " purchased");

            return true;
        } else {
            Gdx.app.log("CN", "Ability " + abilityID + " not purchased, not enough currency");

            return false;
        }
    }

    @Override
    public boolean purchaseLevelPack(int packID, int price) {
        if (userResult.isEnoughCurrency(price)) {
            userResultUpdater.setPackPurchased(packID);
            userResultUpdater.withdrawCurrency(price, "level_pack_" + packID);

            Gdx.app.log("CN", "Level pack " + packID + " purchased, price: " + price);

            return true;
        } else {
            Gdx.app.log("CN", "Level pack " + packID + " not purchased, not enough currency");

            return false;
        }
    }

    @Override
    public boolean purchaseBonusHealthPoints(int pointCount, int price) {
        if (pointCount < 1) {
            Gdx.app.error("CN", "Trying to purchase " + pointCount + " bonus health points");
            return false;
        }

        if (userResult.isEnoughCurrency(price)) {
            userResultUpdater.addBonusHealthPoints(pointCount);
            userResultUpdater.withdrawCurrency(price, "health_points_" + pointCount);

            Gdx.app.log("CN", "Bonus health point (" + pointCount + ") purchased, price: " + price);

            return true;
        } else {
            Gdx.app.log("CN", "Bonus health point (" + pointCount + ") not purchased, not enough currency");

            return false;
        }
    }

    @Override
    public boolean purchaseBonusAmmo(int ammoCount, int price) {
        if (ammoCount < 1) {
            Gdx.app.error("CN", "Trying to purchase " + ammoCount + " bonus ammo");
            return false;
        }

        if (userResult.isEnoughCurrency(price)) {
            userResultUpdater.addBonusAmmo(ammoCount);
            userResultUpdater.withdrawCurrency(price, "ammo_points_" + ammoCount);

            Gdx.app.log("CN", "Bonus max ammo (" + ammoCount + ") purchased, price: " + price);

            return true;
        } else {
            Gdx.app.log("CN", "Bonus max ammo (" + ammoCount + ") not purchased, not enough currency");

            return false;
        }
    }

    @Override
    public boolean purchaseSkin(int skinID, int price) {
        if (userResult.isEnoughCurrency(price)) {
            userResultUpdater.setSkinPurchased(skinID);
            userResultUpdater.withdrawCurrency(price, "skin_" + skinID);

            Gdx.app.log("CN", "Skin (" + skinID + ") is purchased");

            return true;
        } else {
            Gdx.app.log("CN", "Skin (" + skinID + ") is not purchased, not enough currency");

            return false;
        }
    }

    @Override
    public int getMaxAvailableCount(int price) {
        // Integer division rounds down: with 230 currency and a price of 50 this gives 4.
        return userResult.getCurrency() / price;
    }

    @Override
    public int getAbilityPrice(int abilityID) {
        return getPrice("ability_" + abilityID);
    }

    @Override
    public int getSkinPrice(int skinID) {
        return getPrice("skin_" + skinID);
    }

    @Override
    public int getPriceHP() {
        // The key uses the bonus already bought, so each further point has its own configured
        // price; with 2 bonus points the price is read from hp_2.
        return getPrice("hp_" + userResult.getBonusHP());
    }

    @Override
    public int getPriceAmmo() {
        // Same scheme as getPriceHP: the current bonus ammo picks the key, e.g. ammo_0 for the
        // first purchase.
        return getPrice("ammo_" + userResult.getBonusAmmo());
    }

    private int getPrice(String key) {
        return config.getInteger(key);
    }

    @Override
    public int getMaxBonusAmmoValue() {
        // Fixed cap for callers to read; purchaseBonusAmmo itself does not check it.
        return 5;
    }

    @Override
    public int getMaxBonusHPValue() {
        return 5;
    }
}
