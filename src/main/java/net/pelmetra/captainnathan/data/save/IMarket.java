/*
 * Purchase operations that spend the player's currency and report whether the purchase went
 * through, plus lookups for prices, the number of items affordable at a price, and bonus caps.
 */
package net.pelmetra.captainnathan.data.save;

public interface IMarket {
    boolean purchaseLevelPack(int packID, int price);

    boolean purchaseAbility(int abilityID, int count, int price);

    boolean purchaseBonusHealthPoints(int pointCount, int price);

    boolean purchaseBonusAmmo(int ammoCount, int price);

    boolean purchaseSkin(int skinID, int price);

    int getMaxAvailableCount(int price);

    int getAbilityPrice(int abilityID);

    int getSkinPrice(int skinID);

    int getPriceHP();

    int getPriceAmmo();

    int getMaxBonusAmmoValue();

    int getMaxBonusHPValue();
}
