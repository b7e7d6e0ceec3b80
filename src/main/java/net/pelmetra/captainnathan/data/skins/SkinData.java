/*
 * Holds one skin record filled from json. Every numeric field starts at the NOT_DEFINED sentinel,
 * so a field never assigned can be told apart, which isAwardForScore and isAchievementDefined rely
 * on. Only the price can change after loading.
 */
package net.pelmetra.captainnathan.data.skins;

/**
 * Contains information about CN skin. Is read from json.
 */
public class SkinData {
    /**
     * A real value equal to this sentinel would read as not defined.
     */
    private static final int NOT_DEFINED = -100;

    private int id;
    private int type;
    private boolean isPaid;
    private boolean isLocked;
    private int price;
    private int score;
    private int achievement;

    public SkinData() {
        this.id = NOT_DEFINED;
        this.type = NOT_DEFINED;
        this.isPaid = false;
        this.isLocked = false;
        this.price = NOT_DEFINED;
        this.score = NOT_DEFINED;
        this.achievement = NOT_DEFINED;
    }

    /**
     * SkinDataLoader uses this to overwrite a paid skin's price with the market price.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public int getAchievement() {
        return achievement;
    }

    public int getScore() {
        return score;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public boolean isAchievementDefined() {
        return achievement != NOT_DEFINED;
    }

    public boolean isAwardForScore() {
        return score != NOT_DEFINED;
    }
}
