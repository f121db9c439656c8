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
import eu.kanade.tachiyomi.ui.updates.manga.MangaUpdatesScreenModel
import eu.kanade.tachiyomi.ui.updates.novel.NovelUpdatesScreenModel
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The Updates tab of the home shell: new chapters and episodes of the library, a page per media
 * (Manga and Novel so far; the Anime page joins with its screen model).
 */
data object UpdatesTab : Tab {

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
        context.toast(if (started) contentTypeMessage else updateAlreadyRunningMessage)
    }

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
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
        @Suppress("UNCHECKED_CAST")
        val mangaPage = UpdatesTabExternalSyntheticLambda3(navigator, context, mangaModel, mangaState)
            as @Composable (PaddingValues, SnackbarHostState) -> Unit
        val tabs = persistentListOf(
            TabContent(titleRes = AYMR.strings.label_manga, content = mangaPage),
            TabContent(titleRes = AYMR.strings.label_novel, content = novelPage),
        )
        val pagerState = rememberPagerState { tabs.size }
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
