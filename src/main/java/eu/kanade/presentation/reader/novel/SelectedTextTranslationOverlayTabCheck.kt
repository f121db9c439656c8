/*
 * A suspend callback that ignores its CoroutineScope, returns at once when there is no selection,
 * and otherwise only tests whether the dictionary tab is active while a dictionary lookup is in
 * the Looking state.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.NovelDictionaryUiState
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextSelection
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextTranslationUiState
import kotlinx.coroutines.CoroutineScope

internal class SelectedTextTranslationOverlayTabCheck(
    private val selection: NovelSelectedTextSelection?,
    private val dictionaryState: NovelDictionaryUiState,
    private val translationState: NovelSelectedTextTranslationUiState,
    private val activeTab: MutableState<TabType>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (selection == null) return
        // The active tab is read here, but its value is not used.
        if (activeTab.value != TabType.DICTIONARY || dictionaryState !is NovelDictionaryUiState.Looking) {
            activeTab.value
        }
    }
}
