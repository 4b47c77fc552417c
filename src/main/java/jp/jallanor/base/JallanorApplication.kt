/*
 * Builds process-wide state at app start. It publishes itself through instance and
 * ApiRepository.application, initializes Firebase, and opens the Realm database, and
 * StartupTasks.init runs only after these steps. Then it requests the messaging token and finishes
 * with StartupTasks.setup.
 */
package jp.jallanor.base

import android.app.Application
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import io.realm.Realm
import io.realm.RealmConfiguration
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.utils.SharedPreferences
import migration.SchemaMigration
import startup.StartupTasks

class JallanorApplication : Application() {
    lateinit var realm: Realm
    val preferences by lazy {
        SharedPreferences(applicationContext)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so code run later in onCreate can already reach the application through
        // it.
        instance = this

        ApiRepository.application = this

        // FirebaseApp must exist before any Firebase service (messaging, analytics) is used.
        FirebaseApp.initializeApp(this)

        Realm.init(this)
        // With schema version 2, an older on-disk jallanor.realm file is passed through
        // SchemaMigration when it is opened.
        val config =
            RealmConfiguration.Builder()
                .schemaVersion(2)
                .migration(SchemaMigration)
                .name("jallanor.realm")
                .build()
        realm = Realm.getInstance(config)

        StartupTasks.init(this)

        // The token is fetched asynchronously; a failure is silently ignored and success is only
        // logged.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }

            Log.i("Application", "FirebaseToken received")
        }

        StartupTasks.setup(applicationContext)
    }

    companion object {
        @JvmField
        var instance: JallanorApplication? = null
    }
}
