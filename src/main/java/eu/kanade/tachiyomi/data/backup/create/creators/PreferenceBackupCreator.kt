/*
 * Turns preference maps into BackupPreference lists sorted by key. createApp reads the whole
 * preference store. createSource finds files starting with source_ in the app's shared_prefs
 * directory and opens each by name. Both pass through one conversion that filters private keys and
 * keeps only the value types it can represent.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import android.content.Context
import eu.kanade.tachiyomi.data.backup.models.BackupPreference
import eu.kanade.tachiyomi.data.backup.models.BackupSourcePreferences
import eu.kanade.tachiyomi.data.backup.models.BooleanPreferenceValue
import eu.kanade.tachiyomi.data.backup.models.FloatPreferenceValue
import eu.kanade.tachiyomi.data.backup.models.IntPreferenceValue
import eu.kanade.tachiyomi.data.backup.models.LongPreferenceValue
import eu.kanade.tachiyomi.data.backup.models.StringPreferenceValue
import eu.kanade.tachiyomi.data.backup.models.StringSetPreferenceValue
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/**
 * Backs up the app's preference store and the preference files of sources (`source_<id>`). Keys
 * starting with [PRIVATE_PREFIX] (tokens, logins) go in only when asked for.
 */
class PreferenceBackupCreator(
    private val context: Context,
    private val preferenceStore: PreferenceStore = Injekt.get(),
) {

    fun createApp(includePrivate: Boolean): List<BackupPreference> =
        preferenceStore.getAll().toBackupPreferences(includePrivate)

    /**
     * Files are found by listing the directory. Dropping the extension gives the SharedPreferences
     * name; for example, source_123.xml becomes source_123. A null result from listFiles is
     * treated as empty. Names are sorted for a stable order, and sources left with no preferences
     * after filtering are omitted.
     */
    fun createSource(includePrivate: Boolean): List<BackupSourcePreferences> {
        val dir = File(context.applicationInfo.dataDir, "shared_prefs")
        return dir.listFiles().orEmpty()
            .map { it.nameWithoutExtension }
            .filter { it.startsWith("source_") }
            .sorted()
            .map { key ->
                BackupSourcePreferences(
                    key,
                    context.getSharedPreferences(key, Context.MODE_PRIVATE).all.toBackupPreferences(includePrivate),
                )
            }
            .filter { it.prefs.isNotEmpty() }
    }

    /**
     * Keys starting with PRIVATE_PREFIX are kept only when includePrivate is true. Values of any
     * type other than Int, Long, Float, String, Boolean or Set are dropped. Set members are stored
     * as strings through toString().
     */
    private fun Map<String, *>.toBackupPreferences(includePrivate: Boolean): List<BackupPreference> =
        filterKeys { includePrivate || !it.startsWith(PRIVATE_PREFIX) }
            .mapNotNull { (key, value) ->
                val backupValue = when (value) {
                    is Int -> IntPreferenceValue(value)
                    is Long -> LongPreferenceValue(value)
                    is Float -> FloatPreferenceValue(value)
                    is String -> StringPreferenceValue(value)
                    is Boolean -> BooleanPreferenceValue(value)
                    is Set<*> -> StringSetPreferenceValue(value.map { it.toString() }.toSet())
                    else -> return@mapNotNull null
                }
                BackupPreference(key, backupValue)
            }
            .sortedBy { it.key }

    companion object {
        const val PRIVATE_PREFIX = "__PRIVATE_"
    }
}
