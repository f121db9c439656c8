/*
 * Toggles a novel's favorite state. Removing it clears the flag, zeroes dateAdded and returns.
 * Adding it stamps the current time and stops if the update reports failure. Otherwise it applies
 * default chapter flags and assigns the preferred default category, opens the change-category
 * dialog, or assigns none.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import java.time.Instant

import cafe.adriel.voyager.core.model.screenModelScope

import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate

suspend fun NovelScreenModel.toggleFavoriteUpdate(novel: Novel) {
    val novelId = novel.id
    if (novel.favorite) {
        updateNovel.await(
            NovelUpdate(
                id = novel.id,
                dateAdded = 0L,
                favorite = false,
            ),
        )
        return
    }

    val added = updateNovel.await(
        NovelUpdate(
            id = novel.id,
            dateAdded = Instant.now().toEpochMilli(),
            favorite = true,
        ),
    )
    // Chapter flags and categories are only applied after a successful favorite write.
    if (!added) return

    setNovelDefaultChapterFlags.await(novel)

    val categories = getCategories()
    val defaultCategoryId = libraryPreferences.defaultNovelCategory().get().toLong()
    val defaultCategory = categories.find { it.id == defaultCategoryId }

    when {
        defaultCategory != null -> {
            setNovelCategories.await(
                novelId = novelId,
                categoryIds = listOf(defaultCategory.id),
            )
        }

        // Default category no longer exists: let the user pick one
        defaultCategoryId != 0L && categories.isNotEmpty() -> {
            // Set before the dialog is launched, so the flag is already in place when the dialog
            // runs.
            isFromChangeCategory = true
            getSuccessState()?.let {
                val state = it.novel
                // The dialog runs in a separate IO coroutine, so this function returns without
                // waiting for the user's choice.
                screenModelScope.launchIO {
                    showChangeCategoryDialog(novel = state)
                }
            }
        }

        else -> {
            setNovelCategories.await(
                novelId = novelId,
                categoryIds = emptyList(),
            )
        }
    }
}
