/*
 * Checks in which order the four monologue queue types return two mocked monologues and when each
 * reports that it has more. Only isLocked is stubbed on the mocks; the lockable queue reads it on
 * every call, so the tests switch it between calls to move the queue on. Each queue gets its own
 * array from both().
 */
package net.pelmetra.captainnathan.cnworld.monologuesystem.queues;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.utils.Array;

import net.pelmetra.captainnathan.cnworld.monologuesystem.monologues.Monologue;

import org.junit.Assert;
import org.junit.Test;

/**
 * The order in which the queue types of monologues.xml (0 loop, 1 one-time, 2 lockable, 3 random)
 * hand out their monologues.
 */
public class MonologueQueuesTest {
    private final Monologue first = mock(Monologue.class);
    private final Monologue second = mock(Monologue.class);

    /**
     * Builds a new array on every call, so no queue shares storage with another or with the array
     * the random test checks against.
     */
    private Array<Monologue> both() {
        return new Array<>(new Monologue[] {first, second});
    }

    @Test
    public void loopRepeatsAndOneTimeEnds() {
        MonologueQueue loop = new LoopMonologueQueue(both());
        Assert.assertSame(first, loop.next());
        Assert.assertSame(second, loop.next());
        Assert.assertSame(first, loop.next());
        Assert.assertTrue(loop.hasNext());

        MonologueQueue once = new OneTimeMonologueQueue(both());
        Assert.assertSame(first, once.next());
        Assert.assertSame(second, once.next());
        Assert.assertFalse(once.hasNext());
    }

    @Test
    public void lockableStaysOnALockedMonologueAndRandomPicksFromItsOwn() {
        // While the first monologue is locked, the lockable queue hands it out yet keeps hasNext
        // true; only after it is unlocked does the next call move on to the second, after which
        // the queue is empty.
        when(first.isLocked()).thenReturn(true);
        MonologueQueue lockable = new LockableMonologueQueue(both());
        Assert.assertSame(first, lockable.next());
        Assert.assertTrue(lockable.hasNext());
        when(first.isLocked()).thenReturn(false);
        Assert.assertSame(second, lockable.next());
        Assert.assertFalse(lockable.hasNext());

        MonologueQueue random = new RandomMonologueQueue(both());
        // Ten draws must each be one of the two monologues, and the random queue still has more
        // afterwards.
        for (int i = 0; i < 10; i++) {
            Assert.assertTrue(both().contains(random.next(), true));
        }
        Assert.assertTrue(random.hasNext());
    }

    @Test
    public void lockableEndingOnALockedMonologueGivesItOnceItsKeyIsFound() {
        // With a single locked monologue the queue still reports hasNext; once unlocked, next
        // returns it and the queue ends.
        when(first.isLocked()).thenReturn(true);
        MonologueQueue lockable = new LockableMonologueQueue(new Array<>(new Monologue[] {first}));
        Assert.assertTrue(lockable.hasNext());
        when(first.isLocked()).thenReturn(false);
        Assert.assertSame(first, lockable.next());
        Assert.assertFalse(lockable.hasNext());
    }
}
