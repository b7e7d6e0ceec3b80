package net.pelmetra.captainnathan.cnworld.cnobjects.main.player;

import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;

/**
 * Holds the collision filters for the player's body and foot fixtures. In every state the body is
 * category 2 and the foot is category 4; only the masks change.
 */
public class PlayerFilterController {
    private final Filter damagedBody;
    private final Filter shiftingBody;
    private final Filter shiftingFoot;
    private final Filter normalBody;
    private final Filter normalFoot;
    private final Filter climbBody;
    private final Filter climbFoot;
    private Fixture body;
    private Fixture foot;

    /**
     * Filters are built once here and reused on every state change.
     */
    PlayerFilterController() {
        damagedBody = new Filter();
        damagedBody.categoryBits = 2;
        damagedBody.maskBits = 24737;

        shiftingBody = new Filter();
        shiftingBody.categoryBits = 2;
        shiftingBody.maskBits = 8193;

        shiftingFoot = new Filter();
        shiftingFoot.categoryBits = 4;
        shiftingFoot.maskBits = 10241;

        normalBody = new Filter();
        normalBody.categoryBits = 2;
        normalBody.maskBits = 25057;

        normalFoot = new Filter();
        normalFoot.categoryBits = 4;
        normalFoot.maskBits = 31841;

        climbBody = new Filter();
        climbBody.categoryBits = 2;
        climbBody.maskBits = 16801;

        climbFoot = new Filter();
        climbFoot.categoryBits = 4;
        climbFoot.maskBits = 33;
    }

    /**
     * setBody and setFoot must be called before any of the set...Body methods.
     */
    public void setBody(Fixture body) {
        this.body = body;
    }

    public void setFoot(Fixture foot) {
        this.foot = foot;
    }

    /**
     * Only the body changes here; the foot keeps whichever filter it had last.
     */
    void setDamagedBody() {
        body.setFilterData(damagedBody);
    }

    void setShiftingBodyAndFoot() {
        body.setFilterData(shiftingBody);
        foot.setFilterData(shiftingFoot);
    }

    void setClimbingBodyAndFoot() {
        body.setFilterData(climbBody);
        foot.setFilterData(climbFoot);
    }

    void setNormalBodyAndFoot() {
        body.setFilterData(normalBody);
        foot.setFilterData(normalFoot);
    }
}
