/*
 * Memoises an ArrayMap's hash code in hashCache, where 0 means not yet computed; put, putAll,
 * setValueAt, removeAt and clear each reset it so the next hashCode call recomputes it from the
 * entries.
 */
package app.cache.stream;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class CachedHashMap<K, V> extends ArrayMap<K, V> {
    public int hashCache;

    @Override
    public V setValueAt(int index, V v) {
        hashCache = 0;
        return super.setValueAt(index, v);
    }

    @Override
    public void clear() {
        hashCache = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // A map whose real hash is 0 is recomputed on every call, because 0 doubles as the
        // not-computed marker.
        if (hashCache == 0) {
            hashCache = super.hashCode();
        }
        return hashCache;
    }

    @Override
    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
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
