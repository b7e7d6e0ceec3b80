/*
 * Turns collected sprites into actors that fly out from the player's current screen position,
 * released one at a time. transport(Sprite) only takes an actor from the pool and queues it. act
 * pops one queued actor whenever more than INTERVAL seconds have built up, places it at the
 * player's position converted into interface coordinates, and sends it up and alternately to
 * either side. The group then advances each child's actions through super.act, and each
 * TransportActor removes itself once it arrives.
 */
package net.pelmetra.captainnathan.ui.game.hud;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.CNWorldCamera;

/**
 * Moves sprites away from the player's on-screen position.
 * Stores required transportations in a queue (array) and launches them after some time intervals
 */
public class Transporter extends Group {

    private static final float ACTOR_SIZE = 60f;
    private static final float COEFFICIENT_Y_1 = 135f;
    private static final float COEFFICIENT_X_2 = CNGame.getVirtualScreenWidth() / 20f;
    private static final float COEFFICIENT_Y_2 = 108f;
    /**
     * Minimum time between two launches, in seconds, compared against lastTransportDelta.
     */
    public static final float INTERVAL = 0.120000005f;
    static final float TRANSPORTATION_DURATION = 0.6f;

    private CNWorld cnWorld;
    private CNWorldCamera worldCamera;
    private Viewport worldViewport, interfaceViewport;

    private Array<TransportActor> queue;
    private Pool<TransportActor> pool;
    /**
     * Seconds built up since the last launch. It only grows while the queue is not empty and goes
     * back to zero on each launch.
     */
    private float lastTransportDelta;
    private boolean left; // Alternates the horizontal direction of consecutive transports

    Transporter(CNWorld cnWorld) {
        this.cnWorld = cnWorld;
        lastTransportDelta = 0f;

        pool = new Pool<TransportActor>() {
            @Override
            protected TransportActor newObject() {
                TransportActor actor = new TransportActor();
                actor.setSize(ACTOR_SIZE, ACTOR_SIZE);
                actor.setScaling(Scaling.fit);
                return actor;
            }
        };

        queue = new Array<TransportActor>();

        // Starting above INTERVAL (0.6 against 0.12) lets the first queued actor launch on the
        // very first act.
        lastTransportDelta = TRANSPORTATION_DURATION;

        worldCamera = CNGame.getWorldCamera();
        worldViewport = CNGame.getWorldViewport();
        interfaceViewport = CNGame.getInterfaceViewport();

        left = false;
    }

    @Override
    public void act(float delta) {
        if (queue.size > 0) {
            if (lastTransportDelta > INTERVAL) {
                // pop takes the last element, so the most recently queued sprite launches first.
                TransportActor actor = queue.pop();
                actor.setPosition(getStartTransportX(),
                        getStartTransportY());

                // The horizontal sign flips on each launch, so consecutive actors fan out to
                // opposite sides. The Y offset is always added, so every actor moves upward.
                if (left) {
                    left = false;
                    actor.transport(actor.getX() + randomX(), actor.getY() + randomY());
                } else {
                    left = true;
                    actor.transport(actor.getX() - randomX(), actor.getY() + randomY());
                }

                addActor(actor);

                // The launch frame does not add its own delta, so the next launch waits for the
                // deltas of later frames to exceed INTERVAL.
                lastTransportDelta = 0f;
            } else
                lastTransportDelta += delta;
        }
        super.act(delta);
    }

    private float randomX() {
        // A value in [0, 1) added to one twentieth of the virtual screen width.
        return (float) (Math.random() + COEFFICIENT_X_2);
    }

    private float randomY() {
        // Ranges from 108 up to just under 243. For example, random 0.5 gives 0.5 × 135 + 108 =
        // 175.5.
        return (float) (Math.random() * COEFFICIENT_Y_1 + COEFFICIENT_Y_2);
    }

    public void transport(Sprite sprite) {
        TransportActor actor = pool.obtain();
        actor.setSprite(sprite);
        queue.add(actor);
    }

    private float getStartTransportX() {
        // The player's offset from the camera centre in pixels (meters × PTM) is added to half the
        // world viewport width and then scaled into interface units. For example, world width 800,
        // interface width 1600, camera x 400 and player pixel x 500 give 2 × (400 − (400 − 500)) =
        // 1000.
        return interfaceViewport.getWorldWidth() / worldViewport.getWorldWidth() *
                (worldViewport.getWorldWidth() / 2f -
                        (worldCamera.position.x - cnWorld.getPlayer().getBody().getWorldCenter().x * CNGame.PTM));
    }

    private float getStartTransportY() {
        // The same conversion as getStartTransportX, using heights and y coordinates.
        return interfaceViewport.getWorldHeight() / worldViewport.getWorldHeight() *
                (worldViewport.getWorldHeight() / 2f
                        - (worldCamera.position.y - cnWorld.getPlayer().getBody().getWorldCenter().y * CNGame.PTM));
    }

    @Override
    public void clear() {
        // Emptying the queue as well stops actors that are still waiting from launching after the
        // group's children have been removed.
        queue.clear();
        super.clear();
    }
}
