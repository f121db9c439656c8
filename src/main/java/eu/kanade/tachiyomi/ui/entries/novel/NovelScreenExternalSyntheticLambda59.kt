/*
 * Pushes one of two screens for the loaded novel: type 0 opens the preferences of its source by
 * source id, and any other type opens migration search by novel id. Each call pushes a new screen
 * onto the navigator stack.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.browse.novel.extension.details.NovelSourcePreferencesScreen
import eu.kanade.tachiyomi.ui.browse.novel.migration.search.MigrateNovelSearchScreen

/**
 * Opens the source preferences (type 0) or the migration search for the loaded novel.
 */
class NovelScreenExternalSyntheticLambda59(
    val navigator: Navigator,
    val success: NovelScreenModel.State.Success,
    val type: Int,
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> navigator.push(NovelSourcePreferencesScreen(success.source.id))
            else -> navigator.push(MigrateNovelSearchScreen(success.novel.id))
        }
    }
}
