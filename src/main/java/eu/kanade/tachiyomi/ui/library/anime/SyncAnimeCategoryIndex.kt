/*
 * Copies the given category index into the screen model once categories exist, writing only when
 * the value differs.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.MutableState

internal fun syncAnimeCategoryIndex(
    screenModel: AnimeLibraryScreenModel,
    animeCategoryIndex: Int,
    state: MutableState<AnimeLibraryScreenModel.State>,
) {
    if (state.value.categories.size > 0 && screenModel.activeCategoryIndex != animeCategoryIndex) {
        screenModel.activeCategoryIndex = animeCategoryIndex
    }
}
