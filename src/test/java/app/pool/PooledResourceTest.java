/*
 * Tests PooledResource, whose wrapped Resource is recycled only after both unlock and recycle have
 * been called, in either order. A released wrapper is handed out again by obtain. The counting
 * resource makes every recycle of the wrapped object visible.
 */
package app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PooledResourceTest {

    static final class CountingResource implements Resource<String> {
        /**
         * Counts recycle calls, so recycling the wrapped object twice would show up as 2.
         */
        int recycled;

        @Override
        public Class<String> getResourceClass() {
            return String.class;
        }

        @Override
        public String get() {
            return "bitmap";
        }

        @Override
        public int getSize() {
            return 6;
        }

        @Override
        public void recycle() {
            recycled++;
        }
    }

    @Test
    public void releasesOnlyWhenBothUnlockedAndRecycledInEitherOrder() {
        CountingResource first = new CountingResource();
        PooledResource<String> pooled = PooledResource.obtain(first);
        assertEquals("bitmap", pooled.get());
        pooled.recycle();
        assertEquals(0, first.recycled);
        pooled.unlock();
        assertEquals(1, first.recycled);
        // Release also drops the wrapped reference, so a pooled entry keeps no old resource.
        assertNull(pooled.resource);

        // the released entry goes back to the pool and is handed out again, locked
        CountingResource second = new CountingResource();
        PooledResource<String> reused = PooledResource.obtain(second);
        assertSame(pooled, reused);
        // The calls come in the opposite order from the first half: unlock first, then recycle.
        reused.unlock();
        assertEquals(0, second.recycled);
        reused.recycle();
        assertEquals(1, second.recycled);
    }

    @Test
    public void unlockingTwiceThrows() {
        PooledResource<String> pooled = PooledResource.obtain(new CountingResource());
        pooled.unlock();
        // The second unlock throws even though recycle was never called in between.
        assertThrows(IllegalStateException.class, pooled::unlock);
    }
}
