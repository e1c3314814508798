/*
 * Wraps one non-null object as a Glide cache key. In-memory equality and hashing defer to the
 * wrapped object's equals and hashCode, while the disk cache key is built from its toString text.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.Objects;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object object) {
        this.object = Objects.requireNonNull(object, "Argument must not be null");
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the string form reaches the digest, so two objects that equals tells apart but that
        // print the same share one disk key.
        messageDigest.update(object.toString().getBytes(Key.CHARSET));
    }

    @Override public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override public int hashCode() {
        return object.hashCode();
    }

    @Override public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }
}
