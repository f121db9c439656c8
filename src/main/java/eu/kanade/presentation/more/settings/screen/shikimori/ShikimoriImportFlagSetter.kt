/*
 * A reusable click callback that writes one fixed Boolean into a Compose state flag, used to open
 * or close dialogs.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.runtime.MutableState

internal class ShikimoriImportFlagSetter(
    private val state: MutableState<Boolean>,
    private val value: Boolean,
) : () -> Unit {
    override fun invoke() { state.value = value }
}
