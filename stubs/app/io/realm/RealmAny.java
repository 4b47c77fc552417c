// Stand-in for Realm Java's io.realm.RealmAny (see Realm.java in this folder): a field that holds one
// stored object of any class, or nothing; only the object and null kinds the app uses.
package io.realm;

public class RealmAny {
    public enum Type {
        OBJECT,
        NULL
    }

    private final RealmModel value;

    private RealmAny(RealmModel value) {
        this.value = value;
    }

    public static RealmAny valueOf(RealmModel value) {
        return new RealmAny(value);
    }

    public static RealmAny nullValue() {
        return new RealmAny(null);
    }

    public Type getType() {
        return value == null ? Type.NULL : Type.OBJECT;
    }

    /** The stored object's class, null for the null kind. */
    public Class<?> getValueClass() {
        return value == null ? null : value.getClass();
    }

    public <T extends RealmModel> T asRealmModel(Class<T> clazz) {
        if (value == null) {
            throw new ClassCastException("RealmAny type cast exception: NULL is not OBJECT");
        }
        return clazz.cast(value);
    }
}
