package eu.kanade.tachiyomi.ui.updates.pacing

import kotlinx.coroutines.delay
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore

/** The media types whose sources a library update can pace; [tag] goes into the source key. */
enum class LibraryUpdatePacingMediaType(val tag: String) {
    ANIME("anime"),
    MANGA("manga"),
    NOVEL("novel"),
}

/**
 * Library update pacing: for the chosen sources, the update waits [timeout] seconds after each
 * entry before the next one of the same source, so a source is not asked too often.
 */
class LibraryUpdatePacingPolicy(private val preferenceStore: PreferenceStore) {

    /** Seconds to wait between two entries of a paced source. */
    fun timeout(): Preference<Int> = preferenceStore.getInt("library_update_pacing_timeout", 5)

    /** The paced sources, as [sourceKey]s. */
    fun selectedSourceKeys(): Preference<Set<String>> = preferenceStore.getStringSet("library_update_pacing_sources")

    fun sourceKey(sourceId: Long, mediaTypeTag: String): String = "$mediaTypeTag:$sourceId"

    /** Waits after an entry of [sourceId] was updated when the source is paced and more of its entries follow. */
    suspend fun delayAfterUpdate(mediaTypeTag: String, sourceId: Long, hasMoreToUpdate: Boolean) {
        if (!hasMoreToUpdate || sourceKey(sourceId, mediaTypeTag) !in selectedSourceKeys().get()) return
        delay(timeout().get() * 1000L)
    }
}
