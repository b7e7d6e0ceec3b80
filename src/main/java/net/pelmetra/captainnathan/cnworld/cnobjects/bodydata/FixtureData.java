package net.pelmetra.captainnathan.cnworld.cnobjects.bodydata;

public class FixtureData {

    // If "true", fixture is a right-placed fixture
    // or top-placed if vertical-aligned border
    private boolean isRightOrTop;

    /**
     * Fixed at construction with no setter, so a fixture's side never changes.
     */
    public FixtureData(boolean isRightOrTop) {
        this.isRightOrTop = isRightOrTop;
    }

    public boolean isRightOrTop() {
        return isRightOrTop;
    }
}
