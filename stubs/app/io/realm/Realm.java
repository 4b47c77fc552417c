// Stand-in for Realm Java's io.realm.Realm (its AAR needs Android-ABI native libraries and a bytecode
// transformer, so it can't run on the JVM): an in-memory object store, one per configuration name and
// process, with the members the app calls. Objects handed to insert() are kept as they are (not copied)
// and become managed, together with the objects they link (fields, RealmList elements, RealmAny values).
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Map<String, Realm> INSTANCES = new HashMap<>();
    static volatile Context applicationContext;

    private final RealmConfiguration configuration;
    private long schemaVersion;
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.schemaVersion = configuration.getSchemaVersion();
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The store named by the configuration; an older stored schema version runs the configuration's migration. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Realm realm = INSTANCES.get(configuration.getRealmFileName());
        if (realm == null) {
            realm = new Realm(configuration);
            INSTANCES.put(configuration.getRealmFileName(), realm);
        } else if (realm.schemaVersion < configuration.getSchemaVersion()) {
            RealmMigration migration = configuration.getMigration();
            if (migration == null) {
                throw new IllegalStateException("Migration is required: schema version " + realm.schemaVersion
                        + " -> " + configuration.getSchemaVersion() + " and no RealmMigration is set");
            }
            migration.migrate(new DynamicRealm(realm), realm.schemaVersion, configuration.getSchemaVersion());
            realm.schemaVersion = configuration.getSchemaVersion();
        } else if (realm.schemaVersion > configuration.getSchemaVersion()) {
            throw new IllegalArgumentException("Provided schema version " + configuration.getSchemaVersion()
                    + " is less than last set version " + realm.schemaVersion);
        }
        return realm;
    }

    public void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getRealmFileName());
        }
        writeLock.lock();
    }

    public void commitTransaction() {
        checkInTransaction();
        writeLock.unlock();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Stores the object and every object it links; an object already in this Realm is kept once. */
    public void insert(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        checkInTransaction();
        synchronized (tables) {
            manage(object, new IdentityHashMap<>());
        }
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    <E extends RealmModel> List<E> findAll(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        synchronized (tables) {
            List<RealmModel> table = tables.get(clazz);
            if (table != null) {
                for (RealmModel row : table) {
                    rows.add(clazz.cast(row));
                }
            }
        }
        return rows;
    }

    /** Removes one object from its table (the objects it links stay, as in Realm). */
    boolean delete(RealmModel object) {
        checkInTransaction();
        synchronized (tables) {
            List<RealmModel> table = tables.get(object.getClass());
            if (table == null) {
                return false;
            }
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    if (object instanceof RealmObject) {
                        ((RealmObject) object).realm = null;
                    }
                    return true;
                }
            }
            return false;
        }
    }

    private boolean contains(RealmModel object) {
        List<RealmModel> table = tables.get(object.getClass());
        if (table != null) {
            for (RealmModel row : table) {
                if (row == object) {
                    return true;
                }
            }
        }
        return false;
    }

    private void manage(RealmModel object, IdentityHashMap<Object, Boolean> seen) {
        if (seen.put(object, Boolean.TRUE) != null) {
            return;
        }
        if (!contains(object)) {
            List<RealmModel> table = tables.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                tables.put(object.getClass(), table);
            }
            table.add(object);
        }
        if (object instanceof RealmObject) {
            ((RealmObject) object).realm = this;
        }
        for (Class<?> c = object.getClass(); c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value instanceof RealmModel) {
                    manage((RealmModel) value, seen);
                } else if (value instanceof RealmList) {
                    RealmList<?> list = (RealmList<?>) value;
                    list.realm = this;
                    for (Object element : list) {
                        if (element instanceof RealmModel) {
                            manage((RealmModel) element, seen);
                        }
                    }
                } else if (value instanceof RealmAny && ((RealmAny) value).getType() == RealmAny.Type.OBJECT) {
                    manage(((RealmAny) value).asRealmModel(RealmModel.class), seen);
                }
            }
        }
    }
}
