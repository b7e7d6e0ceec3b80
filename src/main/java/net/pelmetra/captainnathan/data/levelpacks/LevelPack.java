/*
 * Describes one level pack: its id and icon, its levels keyed by level id, and its purchase and
 * availability state. A pack starts free and available. setPrice makes it paid and setIsComingSoon
 * marks it as coming soon, and neither can be undone.
 */
package net.pelmetra.captainnathan.data.levelpacks;

import com.badlogic.gdx.utils.IntMap;

public class LevelPack {

    private int id;
    private String iconName;
    private IntMap<Level> levels;
    private boolean isPaid;
    private boolean isComingSoon;
    private int achievement;
    private int price;

    public LevelPack(int id, String iconName) {
        this.isPaid = false;
        this.isComingSoon = false;
        this.id = id;
        this.iconName = iconName;
    }

    public void setLevels(IntMap<Level> levels) {
        this.levels = levels;
    }

    public void setPrice(int price) {
        this.price = price;
        isPaid = true;
    }

    public void setIsComingSoon() {
        this.isComingSoon = true;
    }

    public int getId() {
        return id;
    }

    public String getIconName() {
        return iconName;
    }

    /**
     * Null until setLevels runs.
     */
    public IntMap<Level> getLevels() {
        return levels;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public boolean isComingSoon() {
        return isComingSoon;
    }

    public int getAchievement() {
        return achievement;
    }

    public void setAchievement(int achievement) {
        this.achievement = achievement;
    }

    public int getPrice() {
        return price;
    }
}
