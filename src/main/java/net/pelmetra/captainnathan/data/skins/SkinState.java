package net.pelmetra.captainnathan.data.skins;

/**
 * The player's state of one skin. Every flag starts false; each is only meaningful when the
 * matching SkinData flag (locked, paid, award for score) is set.
 */
public class SkinState {

    private final int skinId;
    private boolean isUnlocked;
    private boolean isPurchased;
    private boolean isEnoughScore;

    public SkinState(int skinId) {
        this.skinId = skinId;
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

    public void setUnlocked(boolean unlocked) {
        isUnlocked = unlocked;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setPurchased(boolean purchased) {
        isPurchased = purchased;
    }

    public boolean isEnoughScore() {
        return isEnoughScore;
    }

    public void setEnoughScore(boolean enoughScore) {
        isEnoughScore = enoughScore;
    }
}
