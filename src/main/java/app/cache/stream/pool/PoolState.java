package app.cache.stream.pool;

/** Whether a pooled object is in use; FactoryPools sets it on acquire and release. */
public abstract class PoolState {
    public static final class ReleaseTracker extends PoolState {
        public volatile boolean released;
    }
}
