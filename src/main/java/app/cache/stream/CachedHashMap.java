package app.cache.stream;

import lib.collection.IndexedMap;
import lib.collection.SimpleIndexedMap;

/**
 * Keeps the last computed hashCode. Every mutating override sets hashCache to 0 first, so the next
 * hashCode call recomputes it.
 */
public final class CachedHashMap<K, V> extends IndexedMap<K, V> {
    public int hashCache;

    @Override
    public V setValueAt(int index, V v) {
        hashCache = 0;
        // Values sit at the odd slots of the key/value array.
        int valueIndex = (index << 1) + 1;
        Object[] array = this.array;
        Object old = array[valueIndex];
        array[valueIndex] = v;
        return (V) old;
    }

    @Override
    public void clear() {
        hashCache = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero means "not computed", so a map whose real hash is 0 recomputes it on every call.
        if (hashCache == 0) {
            hashCache = super.hashCode();
        }
        return hashCache;
    }

    @Override
    public void putAll(SimpleIndexedMap<? extends K, ? extends V> map) {
        hashCache = 0;
        super.putAll(map);
    }

    @Override
    public V removeAt(int index) {
        hashCache = 0;
        return super.removeAt(index);
    }

    @Override
    public V put(K k, V v) {
        hashCache = 0;
        return super.put(k, v);
    }
}
