/*
 * Pairs a changed object with its changeset as a value type with equals, hashCode and toString;
 * changeset may be null, while object must not be, since both equals and hashCode call methods on
 * it.
 */
package realm.rx;

import io.realm.l0_2;
import io.realm.v_2;

public class ObjectChange<E extends l0_2> {

    /**
     * The object that has changed.
     */
    public final E object;

    /**
     * The changes made to the object.
     */
    public final v_2 changeset;

    public ObjectChange(E object, v_2 changeset) {
        this.object = object;
        this.changeset = changeset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so a subclass instance never equals a plain
        // ObjectChange.
        if (o == null || ObjectChange.class != o.getClass()) {
            return false;
        }

        ObjectChange<?> that = (ObjectChange<?>) o;

        if (!object.equals(that.object)) {
            return false;
        }
        // Two null changesets count as equal.
        return changeset != null ? changeset.equals(that.changeset) : that.changeset == null;
    }

    @Override
    public int hashCode() {
        int result = object.hashCode();
        // Object hash 5 with a null changeset gives 31 * 5 + 0 = 155.
        result = 31 * result + (changeset != null ? changeset.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ObjectChange{"
                + "object=" + object
                + ", changeset=" + changeset
                + '}';
    }
}
