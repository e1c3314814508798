/*
 * Builds object pools that create a fresh instance through a Factory when the backing SimplePool
 * is empty and run a Resetter on each instance handed back. For Poolable objects, acquire and
 * release flip a released flag on the object's PoolState, which must be a PoolState.ReleaseTracker
 * for those casts to succeed.
 */
package app.cache.stream.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

public final class FactoryPools {
    public static <T extends Poolable> Pool<T> create(int size, Factory<T> factory) {
        // The double cast lets the one Object-typed no-op resetter serve any T; this works because
        // its reset never touches the argument.
        return new PoolImpl<>(
                new SimplePool<T>(size),
                factory,
                (Resetter<T>) (Resetter<?>) NOOP_RESETTER);
    }

    public static final Resetter<Object> NOOP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Poolable {
        PoolState getPoolState();
    }

    public static final class PoolImpl<T> implements Pool<T> {
        public final Pool<T> delegate;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public PoolImpl(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.delegate = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // A null from the delegate means the pool is empty, so the factory supplies a new
            // instance.
            T result = delegate.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(FACTORY_POOLS_TAG, Log.VERBOSE)) {
                    Log.v(FACTORY_POOLS_TAG, "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((PoolState.ReleaseTracker) ((Poolable) result).getPoolState()).released = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((PoolState.ReleaseTracker) ((Poolable) instance).getPoolState()).released = true;
            }
            resetter.reset(instance);
            // Resetting happens before the instance goes back, so a later acquire receives it
            // already reset; the delegate's boolean tells whether the pool had room to keep it.
            return delegate.release(instance);
        }
    }

    private static final String FACTORY_POOLS_TAG = "FactoryPools";
}
