package migration

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Realm migration for jallanor.realm, schema version 2 (JallanorApplication). The entities in
 * jp.jallanor.database.entity are the schema-2 classes; no earlier schema is known, so there is no
 * step to run for an older file. A later schema change adds its step here, guarded by oldVersion.
 */
object SchemaMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
    }
}
