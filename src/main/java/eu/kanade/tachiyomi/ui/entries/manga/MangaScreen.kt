/*
 * Renders a manga's detail screen from MangaScreenModel's state flow. Content shows a loading
 * screen until the state is Success. It then lays out a header with actions and an overflow menu,
 * an optional scanlator chip row, a chapter list that can collapse, suggestions, a selection bar
 * and the active dialog. Chapter selection is shared state: it expands the list, turns on the back
 * handler and shows the batch bar. User actions call the screen model, push screens on the
 * navigator or start activities. Top-level helpers build the web URL, the share intent, the
 * suggestion target and the download and status labels.
 */
package eu.kanade.tachiyomi.ui.entries.manga

import uy.kohesive.injekt.api.get
import uy.kohesive.injekt.Injekt
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import eu.kanade.tachiyomi.ui.entries.suggestions.EntrySuggestionsScreen
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.domain.entries.manga.model.toSManga
import eu.kanade.presentation.entries.manga.AuroraMangaOverflowAction
import eu.kanade.presentation.entries.anime.AuroraListToggleItem
import eu.kanade.presentation.entries.manga.AURORA_COLLAPSED_CHAPTER_COUNT
import eu.kanade.presentation.entries.manga.autoExpandChaptersIfNeeded
import eu.kanade.presentation.entries.manga.ChapterClickHandler
import eu.kanade.presentation.entries.manga.ChapterSelectToggle
import eu.kanade.presentation.entries.manga.ChapterSwipeHandler
import eu.kanade.presentation.theme.aurora.adaptive.rememberAuroraAdaptiveSpec
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import eu.kanade.presentation.entries.manga.MangaScreenAuroraOverflowAction
import eu.kanade.presentation.entries.manga.MangaScreenAuroraLambda58
import eu.kanade.presentation.components.NavigatorAdaptiveSheet
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ListItem
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.ui.browse.manga.source.globalsearch.GlobalMangaSearchScreen
import tachiyomi.domain.entries.manga.interactor.NetworkToLocalManga
import eu.kanade.tachiyomi.ui.browse.manga.migration.search.MigrateMangaSearchScreen
import eu.kanade.tachiyomi.ui.entries.manga.track.MangaTrackInfoDialogHomeScreen
import eu.kanade.tachiyomi.ui.entries.novel.NovelTrackerSettingsScreen
import eu.kanade.presentation.entries.manga.MangaScreenAuroraLambda59
import androidx.compose.runtime.currentComposer
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.online.HttpSource
import eu.kanade.tachiyomi.ui.webview.WebViewScreen
import eu.kanade.tachiyomi.util.system.toShareIntent
import tachiyomi.domain.entries.manga.model.Manga
import eu.kanade.presentation.entries.components.EntryHeader
import eu.kanade.presentation.entries.translation.rememberAuroraEntryTranslation
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.presentation.entries.components.EntryScreenTags
import eu.kanade.presentation.entries.manga.MangaScreenAuroraChapterBatchAction
import eu.kanade.presentation.entries.manga.MangaScreenAuroraChapterSingleAction
import eu.kanade.presentation.category.components.ChangeCategoryDialog
import eu.kanade.presentation.entries.components.EntryDownloadButton
import eu.kanade.presentation.entries.components.EntryItemRow
import eu.kanade.presentation.entries.manga.components.ChapterDownloadAction
import eu.kanade.tachiyomi.data.download.manga.model.MangaDownload
import tachiyomi.domain.library.service.LibraryPreferences
import com.tadami.aurora.R
import androidx.compose.ui.res.stringResource as androidxStringResource
import eu.kanade.presentation.entries.components.EntrySelectionBar
import eu.kanade.presentation.entries.components.aurora.AuroraNoteEditorDialog
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.LoadingScreen

// Rewrites InkStory API book URLs (/v2/books/<id>) to the public content page.
internal fun normalizeMangaWebUrl(webUrl: String): String {
    // An unparsable string comes back unchanged. So does any host other than the two InkStory
    // ones, whatever its path.
    val url = webUrl.toHttpUrlOrNull() ?: return webUrl
    if (url.host != "inkstory.net" && url.host != "api.inkstory.net") return webUrl

    // Blank segments are dropped so that a trailing slash does not break the match. For example,
    // /v2/books/42/ still yields v2, books, 42 and maps to the content page for 42, while
    // /v2/chapters/42 is returned as given.
    val pathSegments = url.pathSegments.filter { it.isNotBlank() }
    if (pathSegments.size >= 3 && pathSegments[0] == "v2" && pathSegments[1] == "books") {
        pathSegments[2].takeIf { it.isNotBlank() }?.let {
            return "https://inkstory.net/content/$it"
        }
    }
    return webUrl
}

/**
 * A full-text source always gets the selector. Otherwise it depends on the URL host: a null or
 * unparsable URL gives false, and only the two InkStory hosts give true.
 */
internal fun shouldShowMangaScanlatorSelector(webUrl: String?, isFullTextSource: Boolean): Boolean {
    if (isFullTextSource) return true
    val host = webUrl?.toHttpUrlOrNull()?.host ?: return false
    return host == "inkstory.net" || host == "api.inkstory.net"
}

/**
 * Migration is offered only once the manga has at least one chapter; a count of 0 hides it.
 */
internal fun shouldExposeMangaMigrationAction(chapterCount: Long): Boolean = chapterCount > 0

/**
 * The manga's title screen: details, library membership, notes, continue reading, and the chapter
 * list (open in the reader, select, mark read/unread, bookmark, mark previous as read), refreshed
 * from the manga's source.
 */
class MangaScreen(
    val mangaId: Long,
    val fromSource: Boolean = false,
) : Screen() {

    /**
     * Reads the screen model's state on each recomposition and builds everything from the Success
     * snapshot. Dialogs are drawn after the main Box, so they sit above the list and the selection
     * bar.
     */
    @Composable
    override fun Content() {
        val context = LocalContext.current
        val haptic = LocalHapticFeedback.current
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()
        // The model is created once per screen instance, with the manga id and the fromSource
        // flag. It is kept across recompositions.
        val screenModel = rememberScreenModel { MangaScreenModel(mangaId, fromSource) }
        val state by screenModel.state.collectAsStateWithLifecycle()
        // Any non-Success state ends Content early with the loading screen, so nothing below runs
        // until data is loaded.
        val success = state as? MangaScreenModel.State.Success ?: return LoadingScreen()
        val manga = success.manga
        val selected = success.selected
        val openChapter = { chapter: Chapter ->
            context.startActivity(ReaderActivity.newIntent(context, manga.id, chapter.id))
        }

        // A long list shows its first chapters until "show all"; a selection expands it.
        val chaptersExpanded = rememberSaveable { mutableStateOf(false) }
        // Keyed on the boolean, so the effect reruns only when the selection switches between
        // empty and non-empty, not on every selection change.
        LaunchedEffect(selected.isNotEmpty()) { autoExpandChaptersIfNeeded(selected.isNotEmpty(), success.chapters, chaptersExpanded) }

        // Back first clears the selection.
        BackHandler(enabled = selected.isNotEmpty()) { screenModel.toggleAllSelection(false) }

        // Read once inside remember with no key, so a later change to the preference takes effect
        // only when the screen is composed anew.
        val suggestionsEnabled = remember { Injekt.get<SourcePreferences>().entrySuggestionsEnabled().get() }
        // The title and description in the app's language, gated as on the novel's screen: the Google
        // switch, and the source language of the reader's Google settings ("auto": the source's own).
        val readerPreferences = remember { Injekt.get<NovelReaderPreferences>() }
        // The menu's Translation entry switches between the translated and the original text.
        val translationShown = rememberSaveable { mutableStateOf(true) }
        // Translation runs only when the Google preference is on and translationShown is true. The
        // header always takes its title and description from this result. The allowed family is
        // the preferred source language, unless it is "auto". In that case it is the source's
        // language, and the set is empty if the source has none.
        val translation = rememberAuroraEntryTranslation(
            title = manga.displayTitle,
            description = manga.customDescription ?: manga.description,
            sourceLanguage = success.source?.lang,
            enableTranslation = readerPreferences.googleTranslationEnabled().get() && translationShown.value,
            allowedSourceFamilies = setOfNotNull(
                readerPreferences.googleTranslationSourceLang().get().takeUnless { it.equals("auto", ignoreCase = true) } ?: success.source?.lang,
            ),
        )
        // Null when the source is not an HttpSource or building the URL throws. A null URL hides
        // the Share and WebView entries and fails the host check for branch chips.
        val webUrl = getMangaUrl(manga, success.source)
        // The adaptive maximum entry width, passed to the chapter header, the branch chips and the
        // list toggle.
        val entryMaxWidth = rememberAuroraAdaptiveSpec().entryMaxWidthDp
        // Branch chips: shown for the sources the first commit names (shouldShowMangaScanlatorSelector), else
        // from the menu, while the chapters come from more than one scanlator.
        val hasBranches = success.scanlatorChapterCounts.size > 1
        // Set to true only by the menu's scanlator entry. It is saved across recreation and never
        // reset here.
        val branchesShown = rememberSaveable { mutableStateOf(false) }
        // Chips need more than one scanlator. For example, two scanlators on an InkStory URL show
        // the chips at once; on another host they wait for the menu; a single scanlator never
        // shows them.
        val showBranches = hasBranches && (branchesShown.value || shouldShowMangaScanlatorSelector(webUrl, false))
        // The outer Box lets the snackbar host overlay the bottom of the column.
        Box(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize()) {
                // A thin progress bar sits above the list while a refresh is running.
                if (success.isRefreshingData) LinearProgressIndicator(Modifier.fillMaxWidth())
                // weight(1f) gives the list the height left over, so the selection bar below stays
                // visible.
                LazyColumn(Modifier.weight(1f).testTag(EntryScreenTags.LIST)) {
                    item {
                        // Custom author, artist, status and description override the source's
                        // values through ?:; for example, a set customAuthor is shown instead of
                        // author.
                        EntryHeader(
                            title = translation.title,
                            lines = listOf(
                                manga.customAuthor ?: manga.author,
                                manga.customArtist ?: manga.artist,
                                stringResource(mangaStatusString(manga.customStatus ?: manga.status)),
                                success.source?.name,
                                manga.displayGenre?.joinToString(),
                                manga.notes,
                            ),
                            description = translation.description,
                        ) {
                            // The label reflects the current favorite flag, and the click hands
                            // the toggle to the model.
                            TextButton(onClick = screenModel::toggleFavorite) {
                                Text(stringResource(if (manga.favorite) MR.strings.in_library else MR.strings.add_to_library))
                            }
                            // Start or resume appears only when there are chapters.
                            if (success.chapters.isNotEmpty()) {
                                // The button reads Resume as soon as any chapter is read or has a
                                // last page read above 0.
                                val started = success.chapters.any { it.chapter.read || it.chapter.lastPageRead > 0 }
                                // The continue chapter is fetched in a coroutine. A null result
                                // opens nothing; otherwise the reader activity starts for that
                                // chapter.
                                TextButton(onClick = { scope.launch { screenModel.getContinueChapter()?.let(openChapter) } }) {
                                    Text(stringResource(if (started) MR.strings.action_resume else MR.strings.action_start))
                                }
                            }
                            // Asks the model to fetch from the source again; isRefreshingData then
                            // drives the progress bar.
                            TextButton(onClick = { screenModel.fetchAllFromSource() }) { Text(stringResource(MR.strings.action_refresh)) }
                            TextButton(onClick = screenModel::showNotesDialog) { Text(stringResource(MR.strings.action_notes)) }
                            // Category editing is offered only for manga already in the library.
                            if (manga.favorite) {
                                TextButton(onClick = screenModel::showChangeCategoryDialog) {
                                    Text(stringResource(MR.strings.action_edit_categories))
                                }
                            }
                            // Tracking: the tracking sheet, or the tracker accounts while none is signed in.
                            TextButton(
                                onClick = {
                                    if (success.hasLoggedInTrackers) screenModel.showTrackDialog() else navigator.push(NovelTrackerSettingsScreen())
                                },
                            ) {
                                // With a tracking count of 2 the label reads the track string
                                // followed by " (2)"; with 0 it has no suffix.
                                Text(stringResource(MR.strings.track) + if (success.trackingCount > 0) " (${success.trackingCount})" else "")
                            }
                            // Similar titles, while entry suggestions are on.
                            if (suggestionsEnabled) {
                                // Builds a suggestion seed from the displayed title, description,
                                // author and genres, using the custom values where set. It opens
                                // the suggestions screen with the manga's source and URL.
                                TextButton(
                                    onClick = {
                                        val seed = SuggestionSeed(
                                            SuggestionMediaType.MANGA, manga.displayTitle, emptyList(),
                                            manga.customDescription ?: manga.description, manga.customAuthor ?: manga.author, manga.displayGenre,
                                        )
                                        navigator.push(EntrySuggestionsScreen(seed, manga.source, manga.url))
                                    },
                                ) { Text(stringResource(MR.strings.suggestions_similar_titles)) }
                            }
                            // A source on the web gives the manga's page: share it or open it in the app; the
                            // branch chips when the chapters come from several scanlators; the title searched in every
                            // manga source (the dispatch's true: global).
                            val menuEntries = listOfNotNull(
                                (AuroraMangaOverflowAction.Share to MR.strings.action_share).takeIf { webUrl != null },
                                AuroraMangaOverflowAction.Search to MR.strings.action_global_search,
                                (AuroraMangaOverflowAction.WebView to MR.strings.action_open_in_web_view).takeIf { webUrl != null },
                                (AuroraMangaOverflowAction.Migrate to MR.strings.migrate)
                                    .takeIf { shouldExposeMangaMigrationAction(success.chapters.size.toLong()) },
                                (AuroraMangaOverflowAction.ScanlatorSelector to MR.strings.scanlator).takeIf { hasBranches },
                                (AuroraMangaOverflowAction.Translation to if (translationShown.value) MR.strings.reader_action_show_original else MR.strings.reader_action_show_translation)
                                    .takeIf { readerPreferences.googleTranslationEnabled().get() },
                            )
                            // menuEntries pairs each overflow action with its label. listOfNotNull
                            // drops the entries whose takeIf failed: Share and WebView need a URL,
                            // Migrate needs chapters, the scanlator entry needs several
                            // scanlators, and Translation needs the Google preference. The
                            // Translation label names the state the click will switch to.
                            if (menuEntries.isNotEmpty()) {
                                // Open state is remembered locally and also passed to the
                                // dispatcher as openDropdownState.
                                val menuOpen = remember { mutableStateOf(false) }
                                Box {
                                    TextButton(onClick = { menuOpen.value = true }) { Text(stringResource(MR.strings.label_more)) }
                                    DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
                                        // Every click goes through MangaScreenAuroraOverflowAction
                                        // with the chosen action. The !! on webUrl relies on Share
                                        // and WebView being listed only when webUrl is non-null.
                                        // Search ignores its second argument and always opens the
                                        // global manga search.
                                        menuEntries.forEach { (action, label) ->
                                            DropdownMenuItem(
                                                text = { Text(stringResource(label)) },
                                                onClick = {
                                                    MangaScreenAuroraOverflowAction(
                                                        action = action,
                                                        onShareManga = { shareManga(context, webUrl!!) },
                                                        onMerge = {},
                                                        onSearch = { query, _ -> navigator.push(GlobalMangaSearchScreen(query)) },
                                                        mangaTitle = manga.displayTitle,
                                                        onShowCoverMenu = null,
                                                        onOpenWebView = { navigator.push(WebViewScreen(webUrl!!, manga.displayTitle, manga.source)) },
                                                        onMigrate = { navigator.push(MigrateMangaSearchScreen(manga.id)) },
                                                        onToggleSortingDirection = null,
                                                        onShowScanlatorSelector = { branchesShown.value = true },
                                                        onTranslationToggle = { translationShown.value = !translationShown.value },
                                                        openDropdownState = menuOpen,
                                                    )
                                                },
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Fixed keys keep the header and chip items stable as the chapter rows around
                    // them change.
                    item(key = "manga-aurora-chapters-header") {
                        // The header lambda receives the chapter count and the maximum width, and
                        // is invoked directly in this item's scope.
                        MangaScreenAuroraLambda58(success.chapters.size, 0, entryMaxWidth).invoke(this, currentComposer, 0)
                    }
                    if (showBranches) {
                        item(key = "manga-scanlator-branches") {
                            // Chips get the per-scanlator counts and the current choice. A tap
                            // goes to the model's selectScanlator, which changes the chapters
                            // shown.
                            MangaScreenAuroraLambda59(
                                success.scanlatorChapterCounts, success.selectedScanlator, screenModel::selectScanlator, entryMaxWidth, 0,
                            ).invoke(this, currentComposer, 0)
                        }
                    }
                    // Collapsed, only the first AURORA_COLLAPSED_CHAPTER_COUNT chapters are shown;
                    // take returns the whole list when it is shorter.
                    val shown = if (chaptersExpanded.value) success.chapters else success.chapters.take(AURORA_COLLAPSED_CHAPTER_COUNT)
                    // Lazy list keys must be unique, so each row is keyed by its item id.
                    items(shown, key = { it.id }) { item ->
                        val chapter = item.chapter
                        // The subtitle joins the non-null parts with " • ", for example scanlator,
                        // bookmark and download state. It is empty when all three are null.
                        EntryItemRow(
                            name = chapter.name,
                            subtitle = listOfNotNull(
                                chapter.scanlator,
                                stringResource(MR.strings.action_bookmark).takeIf { chapter.bookmark },
                                mangaDownloadLabel(item),
                            ).joinToString(" • "),
                            done = chapter.read,
                            selected = item.selected,
                            onClick = {
                                ChapterClickHandler(
                                    item,
                                    selected.isNotEmpty(),
                                    openChapter,
                                    { clicked, isSelected, _, _ -> screenModel.toggleSelection(clicked, isSelected) },
                                    success.chapters,
                                    chaptersExpanded,
                                )(chapter)
                            },
                            onLongClick = ChapterSelectToggle(
                                { clicked, isSelected, _, _ -> screenModel.toggleSelection(clicked, isSelected) },
                                item,
                                success.chapters,
                                haptic,
                                chaptersExpanded,
                            ),
                            onSwipeStart = { ChapterSwipeHandler(screenModel::chapterSwipe, item)(screenModel.chapterSwipeStartAction) },
                            onSwipeEnd = { ChapterSwipeHandler(screenModel::chapterSwipe, item)(screenModel.chapterSwipeEndAction) },
                            trailing = {
                                EntryDownloadButton(
                                    downloaded = item.downloadState == MangaDownload.State.DOWNLOADED,
                                    active = item.downloadState == MangaDownload.State.QUEUE ||
                                        item.downloadState == MangaDownload.State.DOWNLOADING,
                                ) { screenModel.chapterSwipe(item, LibraryPreferences.ChapterSwipeAction.Download) }
                            },
                        )
                    }
                    // The show-all toggle appears only when the list is longer than the collapsed
                    // count; at exactly that count everything is already shown.
                    if (success.chapters.size > AURORA_COLLAPSED_CHAPTER_COUNT) {
                        item {
                            AuroraListToggleItem(entryMaxWidth, success.chapters.size, chaptersExpanded, 1).invoke(this)
                        }
                    }
                    // Similar titles under the chapters: one of the manga's own source opens its title screen,
                    // another one a search of the manga sources.
                    if (success.suggestions.isNotEmpty() || success.suggestionsLoading) {
                        // Shown while suggestions load or once there are some. A tap resolves the
                        // target in a coroutine, because mangaSuggestionScreen suspends.
                        item(key = "manga-suggestions") {
                            Column(Modifier.padding(16.dp).testTag(MANGA_SUGGESTIONS_TAG)) {
                                Text(stringResource(MR.strings.suggestions_group_top_picks))
                                success.suggestions.forEach { item ->
                                    ListItem(
                                        headlineContent = { Text(item.title) },
                                        supportingContent = { Text(item.providerName) },
                                        modifier = Modifier.clickable { scope.launch { navigator.push(mangaSuggestionScreen(item)) } },
                                    )
                                }
                                // The loading text appears only while the list is still empty.
                                if (success.suggestions.isEmpty()) Text(stringResource(MR.strings.loading))
                            }
                        }
                    }
                }
                // The batch bar exists only while a selection exists, below the list.
                if (selected.isNotEmpty()) {
                    // The batch actions pass untyped values, so they are cast back to the chapter
                    // list and the flag before calling the model.
                    @Suppress("UNCHECKED_CAST")
                    val markRead = { chapters: Any?, read: Any? -> screenModel.markChaptersRead(chapters as List<Chapter>, read as Boolean) }

                    @Suppress("UNCHECKED_CAST")
                    val bookmark = { chapters: Any?, on: Any? -> screenModel.bookmarkChapters(chapters as List<Chapter>, on as Boolean) }
                    // Entries pair a label with an action. Mark previous as read is listed only
                    // when exactly one chapter is selected, because listOfNotNull drops the null
                    // takeIf.
                    EntrySelectionBar(
                        selected.size,
                        listOfNotNull(
                            stringResource(MR.strings.action_mark_as_read) to MangaScreenAuroraChapterBatchAction(0, selected, markRead),
                            stringResource(MR.strings.action_mark_as_unread) to MangaScreenAuroraChapterBatchAction(1, selected, markRead),
                            stringResource(MR.strings.action_bookmark) to MangaScreenAuroraChapterBatchAction(2, selected, bookmark),
                            stringResource(MR.strings.action_remove_bookmark) to MangaScreenAuroraChapterBatchAction(3, selected, bookmark),
                            (stringResource(MR.strings.action_mark_previous_as_read) to
                                MangaScreenAuroraChapterSingleAction({ screenModel.markPreviousChapterRead(it as Chapter) }, selected, 0))
                                .takeIf { selected.size == 1 },
                            stringResource(MR.strings.action_download) to
                                MangaScreenAuroraChapterBatchAction(4, selected) { items, action ->
                                    @Suppress("UNCHECKED_CAST")
                                    screenModel.runChapterDownloadActions(items as List<ChapterList.Item>, action as ChapterDownloadAction)
                                },
                            androidxStringResource(R.string.action_delete_downloads) to {
                                // Deleting downloads applies DELETE to the current selection.
                                screenModel.runChapterDownloadActions(selected, ChapterDownloadAction.DELETE)
                            },
                            stringResource(MR.strings.action_select_all) to { screenModel.toggleAllSelection(true) },
                            stringResource(MR.strings.action_select_inverse) to screenModel::invertSelection,
                        ),
                    )
                }
            }
            // Shows the model's snackbar messages at the bottom center, above the list.
            SnackbarHost(screenModel.snackbarHostState, Modifier.align(Alignment.BottomCenter))
        }

        // The model holds at most one dialog at a time; this when draws it.
        when (val dialog = success.dialog) {
            // The note editor gets the current notes; dismissal and saving go back to the model.
            MangaScreenModel.Dialog.EditNotes -> AuroraNoteEditorDialog(manga.notes, screenModel::dismissDialog, screenModel::updateNotes)
            is MangaScreenModel.Dialog.ChangeCategory -> ChangeCategoryDialog(
                dialog.initialSelection,
                screenModel::dismissDialog,
                // The categories themselves are edited from More → Categories.
                screenModel::dismissDialog,
            ) { include, _ -> screenModel.moveMangaToCategoriesAndAddToLibrary(include) }
            // The tracking sheet hosts its own navigator, starting at the home tracking screen.
            // The predicate checks whether that screen is the last item.
            MangaScreenModel.Dialog.TrackSheet -> NavigatorAdaptiveSheet(
                MangaTrackInfoDialogHomeScreen(manga.id, manga.source, manga.title, stringResource(MR.strings.track), false),
                { it.lastItem is MangaTrackInfoDialogHomeScreen },
                screenModel::dismissDialog,
            )
            // No dialog is drawn.
            null -> Unit
        }
    }
}

/** The manga's web page (InkStory API links as their public page), when its source is a web site. */
internal fun getMangaUrl(manga: Manga, source: Source?): String? {
    // Only HttpSource instances have a web page; anything else yields null.
    val httpSource = source as? HttpSource ?: return null
    // Any exception from the source's URL builder is turned into null, so a broken source only
    // hides the web actions.
    return try {
        normalizeMangaWebUrl(httpSource.getMangaUrl(manga.toSManga()))
    } catch (e: Exception) {
        null
    }
}

/**
 * Test tag on the suggestions column.
 */
const val MANGA_SUGGESTIONS_TAG = "manga_suggestions"

/** A suggested title's screen: its title screen when it is a listing of an installed source, else a search for it. */
private suspend fun mangaSuggestionScreen(item: SuggestionItem): cafe.adriel.voyager.core.screen.Screen {
    // Without a target in an installed source, the title is searched in the global manga search.
    val target = item.nativeSourceTarget ?: return GlobalMangaSearchScreen(item.title)
    // Hands NetworkToLocalManga a new Manga holding the target's source id and URL and the
    // suggestion's title and thumbnail, and uses the id it returns.
    val manga = Injekt.get<NetworkToLocalManga>().await(
        Manga.create().copy(source = target.sourceId, url = target.url, title = item.title, thumbnailUrl = item.thumbnailUrl),
    )
    // fromSource is true because the entry was reached from a source listing.
    return MangaScreen(manga.id, true)
}

/** Offers the page's link to the apps that take text. */
private fun shareManga(context: Context, url: String) {
    // The URL is wrapped in a text/plain share intent.
    val intent = Uri.parse(url).toShareIntent(context, "text/plain")
    // A chooser, titled with the share string, lets the user pick the receiving app.
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.action_share)))
}

/** What the row says of its chapter's download: queued, its progress, saved or failed. */
@Composable
private fun mangaDownloadLabel(item: ChapterList.Item): String? = when (item.downloadState) {
    // Null, so listOfNotNull leaves the download state out of the subtitle.
    MangaDownload.State.NOT_DOWNLOADED -> null
    MangaDownload.State.QUEUE -> androidxStringResource(R.string.entry_download_queued)
    // The current download progress is the format argument of the downloading string.
    MangaDownload.State.DOWNLOADING -> androidxStringResource(R.string.entry_downloading, item.downloadProgress)
    MangaDownload.State.DOWNLOADED -> stringResource(MR.strings.label_downloaded)
    MangaDownload.State.ERROR -> androidxStringResource(R.string.entry_download_error)
}

/** The label of a source's publishing status code ([SManga]); an unknown code reads as unknown. */
internal fun mangaStatusString(status: Long) = when (status.toInt()) {
    // The Long code is narrowed to Int before it is matched against the SManga constants. Any
    // other code falls to unknown.
    SManga.ONGOING -> MR.strings.ongoing
    SManga.COMPLETED -> MR.strings.completed
    SManga.LICENSED -> MR.strings.licensed
    SManga.PUBLISHING_FINISHED -> MR.strings.publishing_finished
    SManga.CANCELLED -> MR.strings.cancelled
    SManga.ON_HIATUS -> MR.strings.on_hiatus
    else -> MR.strings.unknown
}
