/*
 * Puts together the Updates tab. For each of anime, manga and novel it creates a screen model,
 * copies the model's state flow into a Compose state, and builds a page composable from that
 * state. Anime and manga also get an event collector. The three pages go into one pager under the
 * recent updates title. The tab also offers two helpers for its pages: one chooses the toast text
 * after a library refresh, and the other builds a coroutine body that starts the player.
 */
package eu.kanade.tachiyomi.ui.updates

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.TabOptions
import com.tadami.aurora.R
import eu.kanade.presentation.components.TabContent
import eu.kanade.presentation.components.TabbedScreenAurora
import eu.kanade.presentation.util.Tab
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences
import eu.kanade.tachiyomi.ui.updates.anime.AnimeUpdatesScreenModel
import eu.kanade.tachiyomi.ui.updates.manga.MangaUpdatesScreenModel
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CoroutineScope
import tachiyomi.core.common.util.lang.withUIContext
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import eu.kanade.tachiyomi.ui.updates.novel.NovelUpdatesScreenModel
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The Updates tab of the home shell: new chapters and episodes of the library, a page per media
 * (Anime, Manga and Novel).
 */
data object UpdatesTab : Tab {

    /**
     * The getter is composable because the title and icon are resolved from resources each time
     * the options are read.
     */
    override val options: TabOptions
        @Composable
        get() = TabOptions(
            index = 1u,
            title = stringResource(MR.strings.label_recent_updates),
            icon = painterResource(R.drawable.ic_updates_outline_24dp),
        )

    /** After a refresh: what is being updated, or that an update already runs. */
    fun showUpdateToast(
        updateAlreadyRunningMessage: String,
        context: Context,
        started: Boolean,
        contentTypeMessage: String,
    ) {
        // started is true when the refresh began, which shows the content-type text, and false
        // otherwise, which shows the already-running text.
        context.toast(if (started) contentTypeMessage else updateAlreadyRunningMessage)
    }

    /** Plays an episode from the Anime page: in the app's player, or in an outside one when the player settings say so. */
    fun contentTabsCoroutine(
        context: Context,
        animeId: Long,
        episodeId: Long,
        preferences: PlayerPreferences,
    ): suspend CoroutineScope.() -> Unit = {
        val external = preferences.alwaysUseExternalPlayer().get()
        withUIContext { MainActivity.startPlayerActivity(context, animeId, episodeId, external) }
    }

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        // This scope is cancelled when Content leaves composition, and only the anime page
        // receives it.
        val scope = rememberCoroutineScope()
        // Opening the feed clears the update badges.
        LaunchedEffect(Unit) { clearUpdatesBadges(Injekt.get()) }
        val animeModel = rememberScreenModel { AnimeUpdatesScreenModel() }
        // The current value is read once so the first frame already has the model's state. After
        // that, the keyed LaunchedEffect copies each new state, and a new model instance restarts
        // the collection.
        val animeState = remember { mutableStateOf(animeModel.state.value) }
        LaunchedEffect(animeModel) { animeModel.state.collect { animeState.value = it } }
        // These texts are resolved here because stringResource is composable and cannot be called
        // inside the event coroutines.
        val internalError = stringResource(MR.strings.internal_error)
        val updatingAnime = stringResource(MR.strings.updating_library)
        val alreadyRunningAnime = stringResource(MR.strings.update_already_running)
        // This runs as long as the anime model stays the same, handing over the texts resolved
        // above.
        LaunchedEffect(animeModel) { collectAnimeUpdateEvents(animeModel, context, internalError, updatingAnime, alreadyRunningAnime) }
        // The cast gives the page object the composable signature that TabContent takes.
        @Suppress("UNCHECKED_CAST")
        val animePage = UpdatesTabExternalSyntheticLambda2(navigator, scope, context, Injekt.get(), animeModel, animeState)
            as @Composable (PaddingValues, SnackbarHostState) -> Unit
        // Only state is mirrored for the novel model, which exposes no event flow; its page
        // receives the refresh texts directly.
        val novelModel = rememberScreenModel { NovelUpdatesScreenModel() }
        val novelState = remember { mutableStateOf(novelModel.state.value) }
        LaunchedEffect(novelModel) { novelModel.state.collect { novelState.value = it } }

        val alreadyRunning = stringResource(MR.strings.update_already_running)
        val updatingNovels = stringResource(MR.strings.updating_library)
        @Suppress("UNCHECKED_CAST")
        val novelPage = UpdatesTabExternalSyntheticLambda4(navigator, context, alreadyRunning, updatingNovels, novelState)
            as @Composable (PaddingValues, SnackbarHostState) -> Unit
        val mangaModel = rememberScreenModel { MangaUpdatesScreenModel() }
        val mangaState = remember { mutableStateOf(mangaModel.state.value) }
        LaunchedEffect(mangaModel) { mangaModel.state.collect { mangaState.value = it } }
        // The manga collector reuses the anime texts because they come from the same string
        // resources.
        LaunchedEffect(mangaModel) { collectMangaUpdateEvents(mangaModel, context, internalError, updatingAnime, alreadyRunningAnime) }
        @Suppress("UNCHECKED_CAST")
        val mangaPage = UpdatesTabExternalSyntheticLambda3(navigator, context, mangaModel, mangaState)
            as @Composable (PaddingValues, SnackbarHostState) -> Unit
        // This list sets the page order and titles: Anime, Manga, Novel. That order differs from
        // the order in which the models were created above.
        val tabs = persistentListOf(
            TabContent(titleRes = AYMR.strings.label_anime, content = animePage),
            TabContent(titleRes = AYMR.strings.label_manga, content = mangaPage),
            TabContent(titleRes = AYMR.strings.label_novel, content = novelPage),
        )
        // The page count comes from the tab list, so it is 3.
        val pagerState = rememberPagerState { tabs.size }
        // No search query and only no-op callbacks are passed, and isMangaTab reports false for
        // every page.
        TabbedScreenAurora(
            titleRes = MR.strings.label_recent_updates,
            tabs = tabs,
            state = pagerState,
            mangaSearchQuery = null,
            onChangeMangaSearchQuery = {},
            animeSearchQuery = null,
            onChangeAnimeSearchQuery = {},
            isMangaTab = { false },
        )
    }
}
