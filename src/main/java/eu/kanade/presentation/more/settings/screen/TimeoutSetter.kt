/*
 * Clamps a timeout so negatives become 0 (-5 saves 0, 30 stays 30), stores it in the preference
 * and state, then rebuilds.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.updates.pacing.LibraryUpdatePacingScreenModel

internal class TimeoutSetter(private val receiver: LibraryUpdatePacingScreenModel) : (Int) -> Unit {
    override fun invoke(value: Int) {
            val clamped = value.coerceAtLeast(0)
            receiver.timeoutPreference.set(clamped)
            receiver.timeoutState.value = clamped
            receiver.rebuildState()
        }
}
