/*
 * A suspend action that recomputes whether the private provider is usable and stores the result in
 * shared Compose state.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPrivateBridge

private class PrivateProviderUnlockCheck(
    private val isPrivateProviderInstalled: Boolean,
    private val readerSettings: NovelReaderSettings,
    private val isPrivateProviderUnlocked: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // If the provider is not installed, the result is false. If it is installed, either the
        // saved flag or GeminiPrivateBridge.isUnlocked() is enough, and the bridge is asked only
        // when the flag is false.
        isPrivateProviderUnlocked.value = isPrivateProviderInstalled && (readerSettings.geminiPrivateUnlocked || GeminiPrivateBridge.isUnlocked())
    }
}
