/*
 * Wraps a Glide Resource so that recycling it can be put off while the wrapper is locked, and
 * reuses wrapper objects through a thread-safe pool sized 20. obtain takes a wrapper from POOL and
 * init marks it locked and not recycled. While locked, recycle only records the request, and
 * unlock later performs it. Once the inner resource is recycled, reset drops it and hands the
 * wrapper back to POOL. get, getSize and getResourceClass forward to the wrapped resource.
 */
package app.pool;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

public final class PooledResource<Z> implements Resource<Z>, FactoryPools.Poolable {
    public static final Pools.Pool<PooledResource<?>> POOL =
            FactoryPools.threadSafe(20, new FactoryPools.Factory<PooledResource<?>>() {
                @Override
                public PooledResource<?> create() {
                    return new PooledResource<>();
                }
            });

    public final StateVerifier stateVerifier = StateVerifier.newInstance();

    public boolean isLocked;

    public boolean isRecycled;

    public Resource<Z> resource;

    @NonNull
    public static  <Z> PooledResource<Z> obtain(Resource<Z> resource){
        // The cast is unchecked because POOL holds wrappers of any type; checkNotNull fails fast
        // if acquire yields null.
        @SuppressWarnings({"unchecked", "rawtypes"})
        PooledResource<Z> pooledResource = Preconditions.checkNotNull((PooledResource<Z>) POOL.acquire());
        pooledResource.init(resource);
        return pooledResource;
    }

    public final void init(Resource<Z> resource) {
        this.isRecycled = false;
        this.isLocked = true;
        this.resource = resource;
    }

    @NonNull
    @Override
    public Class<Z> getResourceClass() {
        return resource.getResourceClass();
    }

    @NonNull
    @Override
    public Z get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public synchronized void recycle() {
        stateVerifier.throwIfRecycled();
        isRecycled = true;
        // While locked, only the flag is set; unlock sees isRecycled and calls recycle again to
        // finish the job.
        if (!isLocked) {
            resource.recycle();
            reset();
        }
    }

    @NonNull
    @Override
    public StateVerifier getVerifier() {
        return stateVerifier;
    }

    public synchronized void unlock() {
        stateVerifier.throwIfRecycled();
        // Each init allows exactly one unlock; a second call throws.
        if (!isLocked) {
            throw new IllegalStateException("Already unlocked");
        }
        isLocked = false;
        if (isRecycled) {
            recycle();
        }
    }

    public final void reset() {
        // Cleared before release so a pooled wrapper keeps no reference to the old resource.
        resource = null;
        POOL.release(this);
    }
}
