/*
 * Checks two pools made by FactoryPools: an item put back is the one the next acquire returns, and
 * a list put back into the list pool comes out empty.
 */
package com.bumptech.glide.i.a;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.core.util.Pools;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    /**
     * Each item owns one verifier, created with it and returned by d().
     */
    static class Item implements FactoryPools.Poolable {
        final StateVerifier verifier = StateVerifier.a();

        @Override
        public StateVerifier d() {
            return verifier;
        }
    }

    @Test
    public void releasedInstanceIsHandedOutAgainAndCaughtWhileReleased() {
        Pools.Pool<Item> pool = FactoryPools.b(2, Item::new);
        Item item = pool.acquire();
        item.d().b();
        assertTrue(pool.release(item));
        // Passes only if the call throws IllegalStateException while the item sits in the pool; a
        // normal return reaches fail.
        try {
            item.d().b();
            fail("a recycled instance must be caught");
        } catch (IllegalStateException expected) {
        }
        assertSame(item, pool.acquire());
        item.d().b();
    }

    @Test
    public void listPoolEmptiesListsOnRelease() {
        Pools.Pool<List<String>> pool = FactoryPools.a();
        List<String> list = pool.acquire();
        list.add("x");
        pool.release(list);
        assertTrue(pool.acquire().isEmpty());
    }
}
