/*
 * Toggles one source, identified by id and media type, in the persisted set of selected source
 * keys. It then copies the new set into the screen model's state and rebuilds it.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.updates.pacing.LibraryUpdatePacingMediaType
import eu.kanade.tachiyomi.ui.updates.pacing.LibraryUpdatePacingScreenModel

internal class SourceKeyToggler(private val receiver: LibraryUpdatePacingScreenModel) : (LibraryUpdatePacingMediaType, Long) -> Unit {
    override fun invoke(mediaType: LibraryUpdatePacingMediaType, sourceId: Long) {
            val sourceKey = receiver.pacingPolicy.sourceKey(
                sourceId,
                mediaType.tag,
            )
            // Works on a mutable copy of the stored set. If the key is present it is removed,
            // otherwise it is added, so toggling the same source twice restores the original set.
            val next = receiver.selectedSourceKeysPreference.get().toMutableSet()
            if (sourceKey in next) {
                next.remove(sourceKey)
            } else {
                next.add(sourceKey)
            }
            val normalized = next.toSet()
            receiver.selectedSourceKeysPreference.set(normalized)
            receiver.selectedSourceKeysState.value = normalized
            receiver.rebuildState()
        }
}
