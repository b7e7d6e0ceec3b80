/*
 * Swaps the Box2D collision filters on the player's body and foot fixtures to match the current
 * movement mode. The constructor builds one Filter per mode in advance, so each switch is just a
 * setFilterData call with no allocation. setBody and setFoot must be given the fixtures before any
 * switch method is called.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player;

import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;

import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;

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
     * Each fixture keeps the same category bits in every mode; only the mask, which is the set of
     * categories it collides with, differs.
     */
    PlayerFilterController() {
        damagedBody = new Filter();
        damagedBody.categoryBits = BodyData.CATEGORY_PLAYER_BODY;
        damagedBody.maskBits = BodyData.MASK_PLAYER_BODY_DAMAGED;

        shiftingBody = new Filter();
        shiftingBody.categoryBits = BodyData.CATEGORY_PLAYER_BODY;
        shiftingBody.maskBits = BodyData.MASK_PLAYER_BODY_SHIFT;

        shiftingFoot = new Filter();
        shiftingFoot.categoryBits = BodyData.CATEGORY_PLAYER_FOOT;
        shiftingFoot.maskBits = BodyData.MASK_PLAYER_FOOT_SHIFT;

        normalBody = new Filter();
        normalBody.categoryBits = BodyData.CATEGORY_PLAYER_BODY;
        normalBody.maskBits = BodyData.MASK_PLAYER_BODY;

        normalFoot = new Filter();
        normalFoot.categoryBits = BodyData.CATEGORY_PLAYER_FOOT;
        normalFoot.maskBits = BodyData.MASK_PLAYER_FOOT;

        climbBody = new Filter();
        climbBody.categoryBits = BodyData.CATEGORY_PLAYER_BODY;
        climbBody.maskBits = BodyData.MASK_PLAYER_BODY_CLIMB;

        climbFoot = new Filter();
        climbFoot.categoryBits = BodyData.CATEGORY_PLAYER_FOOT;
        climbFoot.maskBits = BodyData.MASK_PLAYER_FOOT_CLIMB;
    }

    public void setBody(Fixture body) {
        this.body = body;
    }

    public void setFoot(Fixture foot) {
        this.foot = foot;
    }

    /**
     * Only the body fixture changes here; the foot keeps its current filter until a method that
     * sets both is called.
     */
    void setDamagedBody() {
        body.setFilterData(damagedBody);
    }

    /**
     * Body and foot are always switched together in this method and the two below, so their masks
     * stay in the same mode.
     */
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
