/*
 * Maps an integer kind to one navigation push on a Voyager Navigator, so one class can serve as
 * the zero-argument click handler for many settings entries. Kinds 0–14 each push a single screen.
 * The remaining kinds push the categories tab and then signal it to show a given category section.
 * The navigator is captured at construction, so the handler acts on the navigator that was current
 * when it was created.
 */
package eu.kanade.presentation.more.settings.screen

import cafe.adriel.voyager.navigator.Navigator

import eu.kanade.presentation.more.settings.screen.advanced.ClearAnimeDatabaseScreen
import eu.kanade.presentation.more.settings.screen.advanced.ClearDatabaseScreen
import eu.kanade.presentation.more.settings.screen.advanced.ClearNovelDatabaseScreen
import eu.kanade.presentation.more.settings.screen.appearance.AppLanguageScreen
import eu.kanade.presentation.more.settings.screen.browse.AnimeExtensionStoreScreen
import eu.kanade.presentation.more.settings.screen.browse.MangaExtensionStoreScreen
import eu.kanade.presentation.more.settings.screen.browse.NovelExtensionStoreScreen
import eu.kanade.presentation.more.settings.screen.data.CloudSyncOptionsScreen
import eu.kanade.presentation.more.settings.screen.debug.DebugInfoScreen
import eu.kanade.presentation.more.settings.screen.shikimori.ShikimoriImportScreen
import eu.kanade.tachiyomi.ui.category.CategoriesTab
import eu.kanade.tachiyomi.ui.home.HomeHeaderLayoutEditorScreen
import eu.kanade.tachiyomi.ui.more.OnboardingScreen
import eu.kanade.tachiyomi.ui.storage.StorageTab

/**
 * Click action of several settings screens; [kind] selects the screen that is pushed.
 */
class SettingsNavigationLambda(val navigator: Navigator, val kind: Int) : () -> Unit {

    override fun invoke() {
        // Kinds 7, 13 and 14 push shared objects rather than new instances, so every push reuses
        // the same screen object.
        when (kind) {
            0 -> navigator.push(ShikimoriImportScreen())
            1 -> navigator.push(ClearDatabaseScreen())
            2 -> navigator.push(ClearAnimeDatabaseScreen())
            3 -> navigator.push(ClearNovelDatabaseScreen())
            4 -> navigator.push(DebugInfoScreen())
            5 -> navigator.push(OnboardingScreen())
            6 -> navigator.push(AppLanguageScreen())
            7 -> navigator.push(SettingsEInkScreen)
            8 -> navigator.push(HomeHeaderLayoutEditorScreen())
            // The three extension store screens are created with a null argument from this
            // handler.
            9 -> navigator.push(AnimeExtensionStoreScreen(null))
            10 -> navigator.push(MangaExtensionStoreScreen(null))
            11 -> navigator.push(NovelExtensionStoreScreen(null))
            12 -> navigator.push(CloudSyncOptionsScreen())
            13 -> navigator.push(StorageTab)
            14 -> navigator.push(CategoriesTab)
            15 -> {
                // The tab is pushed before the signal is sent. trySend does not suspend: if the
                // channel cannot accept the Unit right now, the result is ignored and no switch
                // request is delivered.
                navigator.push(CategoriesTab)
                CategoriesTab.switchToNovelCategoryTabChannel.trySend(Unit)
            }
            else -> {
                // Any kind outside 0–15, including negative values, lands here, pushing the
                // categories tab and then calling showMangaCategory on it.
                navigator.push(CategoriesTab)
                CategoriesTab.showMangaCategory()
            }
        }
    }
}
