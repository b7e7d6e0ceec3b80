package net.pelmetra.captainnathan.cnworld.cnobjects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;
import net.pelmetra.captainnathan.utils.CNException;

/**
 * This is the base for world objects built around one Box2D body, whose user data must be a
 * BodyData.
 */
public abstract class CNObject {
    /**
     * Main body for all CNObjects
     */
    private Body body;

    /**
     * Main body data
     */
    private BodyData bodyData;

    /**
     * Half of the active zone width
     */
    protected float halfActiveZoneWidth;

    /**
     * Half of the active zone height
     */
    protected float halfActiveZoneHeight;

    /**
     * Active zone rectangle
     */
    protected Rectangle activeZone;

    /**
     * Half of the width of the rectangle in which a CNOBject is rendered
     */
    protected float halfRenderZoneWidth;

    /**
     * Half of the height of the rectangle in which a CNOBject is rendered
     */
    protected float halfRenderZoneHeight;

    /**
     * The rectangle in which a CNOBject is rendered
     */
    protected Rectangle renderZone;

    /**
     * Half of the main body data width
     */
    private float halfBodyWidth;

    /**
     * Half of the main body data height
     */
    private float halfBodyHeight;

    /**
     * Default constructor
     *
     * @param body Main body for all CNObjects
     */
    public CNObject(Body body) throws CNException {
        this.body = body;

        Object userData = body.getUserData();

        // Checked separately because casting null never throws, so a null would otherwise pass the
        // cast.
        if (userData == null) {
            throw new CNException("Body user data is null");
        }

        try {
            bodyData = (BodyData) userData;
        } catch (ClassCastException cce) {
            throw new CNException("Body user data object is not BodyData object!", cce);
        }

        // Half sizes are cached here, and later changes to width or height in the BodyData do not
        // update them.
        halfBodyWidth = bodyData.width / 2;
        halfBodyHeight = bodyData.height / 2;
    }

    public Body getBody() {
        return body;
    }

    public int getBodyDataType() {
        return bodyData.type;
    }

    public int getBodyDataKey() {
        return bodyData.key;
    }

    public boolean isMainBodyDataActive() {
        return bodyData.isActive;
    }

    public float getBodyWidth() {
        return bodyData.width;
    }

    public float getHalfBodyWidth() {
        return halfBodyWidth;
    }

    public float getHalfBodyHeight() {
        return halfBodyHeight;
    }

    public float getBodyHeight() {
        return bodyData.height;
    }

    public void setBodyDataKey(int key) {
        bodyData.key = key;
    }

    public void setBodyDataInactive() {
        bodyData.isActive = false;
    }

    public void setBodyDataActive() {
        bodyData.isActive = true;
    }

    /**
     * The rectangle is kept by reference, and the halves are computed only here. Resizing the
     * rectangle afterwards leaves the halves out of date.
     */
    public void setActiveZone(Rectangle activeZone) {
        this.activeZone = activeZone;
        halfActiveZoneWidth = activeZone.getWidth() / 2;
        halfActiveZoneHeight = activeZone.getHeight() / 2;
    }

    public void setRenderZone(Rectangle renderZone) {
        this.renderZone = renderZone;
        halfRenderZoneWidth = renderZone.getWidth() / 2;
        halfRenderZoneHeight = renderZone.getHeight() / 2;
    }

    public void setBodyActive() {
        // setActive is called only when the state actually changes.
        if (!body.isActive())
            body.setActive(true);
    }

    public void setBodyInactive() {
        if (body.isActive())
            body.setActive(false);
    }
}
