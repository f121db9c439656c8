/*
 * Decides what a favorite tap on a novel does: ask to remove it, warn about a library duplicate,
 * or add it directly, then gives long-press haptic feedback.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import tachiyomi.domain.entries.novel.model.Novel

/**
 * Toggle favorite state of a novel.
 */
internal suspend fun toggleFavorite(
    model: BrowseNovelSourceScreenModel,
    novel: Novel,
    haptic: HapticFeedback,
    favoriteNovelUrls: State<Set<String>>,
) {
    val duplicate = model.getDuplicateLibraryNovel(novel)
    val isFavorite = favoriteNovelUrls.value.contains(novel.url)

    // A novel already in favoriteNovelUrls goes to the remove dialog even when a duplicate exists.
    when {
        isFavorite -> {
            model.setDialog(BrowseNovelSourceScreenModel.Dialog.RemoveNovel(novel))
        }
        duplicate != null -> {
            model.setDialog(BrowseNovelSourceScreenModel.Dialog.AddDuplicateNovel(novel, duplicate))
        }
        else -> {
            model.addFavorite(novel)
        }
    }

    // Feedback fires in every branch, including when only a dialog opens.
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
}
