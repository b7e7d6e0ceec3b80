package net.pelmetra.captainnathan.ui.game.hud;

import org.junit.Assert;
import org.junit.Test;

/**
 * A collected item's sprite flies to its point over the whole transportation time, each time the
 * pooled actor is used.
 */
public class TransportActorTest {
    @Test
    public void flightTakesTheWholeTransportationTime() {
        TransportActor actor = new TransportActor();
        for (int flight = 0; flight < 2; flight++) {
            actor.setPosition(0, 0);
            actor.transport(100, 0);
            actor.act(Transporter.TRANSPORTATION_DURATION / 2);
            Assert.assertTrue(actor.getX() < 100);
            actor.act(Transporter.TRANSPORTATION_DURATION / 2);
            Assert.assertEquals(100, actor.getX(), 0.001f);
        }
    }
}
