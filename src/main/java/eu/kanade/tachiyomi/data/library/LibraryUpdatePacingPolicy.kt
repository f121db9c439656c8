package eu.kanade.tachiyomi.data.library

import kotlinx.coroutines.delay
import tachiyomi.core.common.preference.PreferenceStore
import kotlin.time.Duration.Companion.seconds

/**
 * Pacing of the library update: for the sources the user chose (per media type), the update waits
 * the chosen number of seconds between two entries of that source, so the site is not hit in bursts.
 */
class LibraryUpdatePacingPolicy(private val preferenceStore: PreferenceStore) {

    fun selectedSourceKeys() = preferenceStore.getStringSet("library_update_pacing_source_keys", emptySet())

    fun timeoutSeconds() = preferenceStore.getInt("library_update_pacing_timeout", 0)

    /** The key of [sourceId] for one media type ("anime", "manga", "novel"). */
    fun sourceKey(sourceId: Long, mediaTag: String): String = "$mediaTag:$sourceId"

    /** Waits after an entry of [sourceId] when more of that source follow and the source is paced. */
    suspend fun delayAfterUpdate(mediaTag: String, sourceId: Long, hasMoreToUpdate: Boolean) {
        if (!hasMoreToUpdate) return
        if (sourceKey(sourceId, mediaTag) !in selectedSourceKeys().get()) return
        val timeout = timeoutSeconds().get()
        if (timeout > 0) delay(timeout.seconds)
    }
}
