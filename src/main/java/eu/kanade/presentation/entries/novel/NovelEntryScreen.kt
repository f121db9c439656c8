/*
 * Draws a novel's entry page from one NovelScreenModel success state and hands every user action
 * back through callbacks. It keeps only view state of its own: whether the info card and the
 * chapter list are expanded, which genres are picked and which volumes are open. Chapters are
 * turned into display rows, either grouped by volume or flat, and one shared lambda builds every
 * chapter row, so selection, read, bookmark, translation and download controls behave alike in
 * both layouts. Whether any chapter is selected switches the top bar, the back button, the bottom
 * bar and what a tap on a row does. Volume headers are keyed "volgroup-" plus their group key and
 * chapter rows by chapter id, so the two kinds of key never collide and rows keep their place as
 * volumes open and close.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.BottomAppBar
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.DownloadDone
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.FilterList
import androidx.compose.material.icons.outlined.Book
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material.icons.outlined.HourglassTop
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.SaveAlt
import androidx.compose.material.icons.outlined.Translate
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import eu.kanade.presentation.entries.novel.components.aurora.NovelInfoCard
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.anime.AuroraListToggleItem
import eu.kanade.presentation.entries.manga.AURORA_COLLAPSED_CHAPTER_COUNT
import eu.kanade.presentation.entries.translation.rememberAuroraEntryTranslation
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionState
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel
import eu.kanade.tachiyomi.ui.entries.novel.resolveNovelChapterDisplayData
import eu.kanade.tachiyomi.ui.entries.novel.resolveNovelVolumeChapterDisplayData
import eu.kanade.tachiyomi.ui.entries.novel.shouldGroupNovelChaptersByVolume
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The novel title screen: the top bar (back, library, filter, download, EPUB export), the details
 * (title, author, status, genres, description), the continue button and the chapter list. A tap on
 * a chapter opens it, or toggles its selection while chapters are selected; a long press selects.
 * The row's buttons toggle read, bookmark and download. With chapters selected the bar offers the
 * selection actions instead.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun NovelScreen(
    state: NovelScreenModel.State.Success,
    isFromSource: Boolean,
    snackbarHostState: SnackbarHostState,
    onBackClicked: () -> Unit,
    onContinueReading: (() -> Unit)?,
    isReadingStarted: Boolean,
    onAddToLibraryClicked: () -> Unit,
    onEditFetchIntervalClicked: ((Int) -> Unit)?,
    onEditNotesClicked: () -> Unit,
    onEditInfoClicked: () -> Unit,
    onEditCategoryClicked: () -> Unit,
    onSearch: (String, Boolean) -> Unit,
    onGenreSearch: (String) -> Unit,
    onAuthorSearch: (String) -> Unit,
    onTagSearch: (String) -> Unit,
    onCoverClicked: () -> Unit,
    onSettingsClicked: () -> Unit,
    onOpenInBrowser: (() -> Unit)?,
    onWebViewClicked: (() -> Unit)?,
    onSourceSettingsClicked: (() -> Unit)?,
    onMigrateClicked: (() -> Unit)?,
    onTrackingClicked: () -> Unit,
    trackingCount: Int,
    onDownloadClicked: () -> Unit,
    onTranslatedDownloadClicked: (() -> Unit)?,
    onEpubExportClicked: () -> Unit,
    onChapterClicked: (NovelChapter) -> Unit,
    onTranslateChapter: (NovelChapter) -> Unit,
    onEditTranslation: (NovelChapter) -> Unit,
    onChapterDownloadToggle: (List<NovelChapter>) -> Unit,
    onTranslatedDownloadOptions: (NovelChapter) -> Unit,
    onClearTranslation: (NovelChapter) -> Unit,
    onMultiBookmarkClicked: (Boolean) -> Unit,
    onMultiMarkAsReadClicked: () -> Unit,
    onMultiMarkAsUnreadClicked: () -> Unit,
    chapterSwipeStartAction: LibraryPreferences.NovelSwipeAction,
    chapterSwipeEndAction: LibraryPreferences.NovelSwipeAction,
    onChapterSwipe: (NovelChapter, LibraryPreferences.NovelSwipeAction) -> Unit,
    onToggleTranslationFilter: () -> Unit,
    scanlatorChapterCounts: Map<String, Int>,
    selectedScanlator: String?,
    onScanlatorSelected: (String?) -> Unit,
    showScanlatorSelector: Boolean,
    chapterPageCurrent: Int,
    chapterPageTotal: Int,
    chapterPageLoading: Boolean,
    onChapterPageSelected: (Int) -> Unit,
    onChapterPageSizeChanged: (Int) -> Unit,
    onOpenTranslationBatch: (Long) -> Unit,
    onFetchAllFromSource: () -> Unit,
    onAllChapterSelected: (Boolean) -> Unit,
    onMultiDeleteClicked: (List<NovelChapter>) -> Unit,
    onRemoveTranslation: (List<NovelChapter>) -> Unit,
    onInvertSelection: () -> Unit,
    onClearSummary: () -> Unit,
    onChapterSelected: (Long) -> Unit,
    onDismissTtsError: () -> Unit,
    onCategoryClicked: () -> Unit,
    onSimilarTitlesClicked: (() -> Unit)? = null,
    onSearchSelectedGenres: (Set<String>) -> Unit = {},
    onMarkPreviousAsRead: (NovelChapter) -> Unit = {},
    onSuggestionClicked: (SuggestionItem) -> Unit = {},
    onRetrySuggestions: () -> Unit = {},
    onMultiDownloadClicked: () -> Unit = {},
    onShareClicked: (() -> Unit)? = null,
) {
    // The whole page reads these two values; chapters, not the display rows, feeds the chapter
    // count, the selection filters and the starting chapter of a batch translation.
    val novel = state.novel
    val chapters = state.processedChapters
    // The title and description in the app's language when the source's language differs.
    val translation = rememberAuroraEntryTranslation(
        title = novel.displayTitle,
        description = novel.displayDescription,
        sourceLanguage = state.source.lang,
        enableTranslation = state.entryTranslationEnabled,
        allowedSourceFamilies = state.entryTranslationFamilies,
    )
    // Selection mode is derived, not stored here: it is on exactly while the state holds at least
    // one selected id, so clearing the ids in the model is what ends it.
    val selecting = state.selectedChapterIds.isNotEmpty()
    // The info card's expansion survives configuration changes through rememberSaveable, while the
    // picked genres use plain remember and start empty again whenever the composition is
    // recreated.
    var infoExpanded by rememberSaveable { mutableStateOf(false) }
    var selectedGenres by remember { mutableStateOf(emptySet<String>()) }
    // The open volumes are kept as a MutableState holder rather than a delegated var because the
    // holder itself is passed to VolumeGroupToggle; the resolvers read its value, so a change
    // recomposes the rows.
    val expandedVolumes = remember { mutableStateOf(emptySet<Long>()) }
    // The rows are rebuilt on each recomposition from chapters and the open volumes;
    // shouldGroupNovelChaptersByVolume picks the volume layout or the flat one, and both resolvers
    // take the same expanded set.
    val displayRows = if (shouldGroupNovelChaptersByVolume(chapters)) {
        resolveNovelVolumeChapterDisplayData(chapters, expandedVolumes.value).displayRows
    } else {
        resolveNovelChapterDisplayData(chapters, expandedVolumes.value).displayRows
    }
    // The first commit's list toggle: the first five rows until "show all"; a selection opens them whole.
    val chaptersExpanded = rememberSaveable { mutableStateOf(false) }
    // Keyed on selecting, the effect restarts only when selection mode turns on or off, not when
    // more chapters join a selection, and it gets the row count of that moment.
    LaunchedEffect(selecting) { ChaptersExpandOnSelectionEffect(selecting, displayRows.size, chaptersExpanded)() }
    // One chapter's row under [title] (a volume's chapter goes in by [indent]): read, bookmark,
    // translation and download buttons; a tap opens it or toggles its selection.
    val chapterRow: @Composable (NovelChapter, String, Dp) -> Unit = { chapter, title, indent ->
        val selected = chapter.id in state.selectedChapterIds
        ListItem(
            headlineContent = { Text(title) },
            supportingContent = chapter.scanlator?.let { { Text(it) } },
            trailingContent = {
                Row {
                    // The read and bookmark buttons go through the same onChapterSwipe callback as
                    // swipe actions, each with a fixed action; the icon and its label reflect the
                    // chapter's current state.
                    IconButton(onClick = { onChapterSwipe(chapter, LibraryPreferences.NovelSwipeAction.ToggleRead) }) {
                        Icon(
                            if (chapter.read) Icons.Filled.CheckCircle else Icons.Outlined.CheckCircle,
                            stringResource(if (chapter.read) MR.strings.action_mark_as_unread else MR.strings.action_mark_as_read),
                        )
                    }
                    // A filled icon means bookmarked; the label names what a tap will do, so a
                    // bookmarked chapter reads as remove bookmark.
                    IconButton(onClick = { onChapterSwipe(chapter, LibraryPreferences.NovelSwipeAction.ToggleBookmark) }) {
                        Icon(
                            if (chapter.bookmark) Icons.Filled.Bookmark else Icons.Outlined.BookmarkBorder,
                            stringResource(if (chapter.bookmark) MR.strings.action_remove_bookmark else MR.strings.action_bookmark),
                        )
                    }
                    // Translation controls appear only while geminiEnabled is set. The translating
                    // set is checked first, so a chapter listed both as translating and as
                    // translated shows the hourglass and no buttons.
                    if (state.geminiEnabled) {
                        // A translated chapter offers its export (or a new translation); one
                        // queued or running shows as translating.
                        when (chapter.id) {
                            in state.translatingChapterIds -> Icon(Icons.Outlined.HourglassTop, stringResource(MR.strings.reader_translation_running))
                            in state.translatedChapterIds -> {
                                // Opens the options for this chapter's translated text; the edit
                                // button beside it opens the translation for editing.
                                IconButton(onClick = { onTranslatedDownloadOptions(chapter) }) {
                                    Icon(Icons.Filled.Translate, stringResource(MR.strings.reader_translation_ready))
                                }
                                IconButton(onClick = { onEditTranslation(chapter) }) {
                                    Icon(Icons.Outlined.Edit, stringResource(tachiyomi.i18n.aniyomi.AYMR.strings.novel_translation_edit))
                                }
                            }
                            else -> IconButton(onClick = { onTranslateChapter(chapter) }) {
                                // A chapter in neither set gets a button that starts its
                                // translation.
                                Icon(Icons.Outlined.Translate, stringResource(MR.strings.reader_action_start_translation))
                            }
                        }
                    }
                    // The toggle sends a one-item list to a callback that takes lists. A chapter
                    // in downloadedChapterIds shows the done icon with a delete label; any other
                    // chapter shows the download icon and a download label.
                    IconButton(onClick = { onChapterDownloadToggle(listOf(chapter)) }) {
                        Icon(
                            if (chapter.id in state.downloadedChapterIds) Icons.Outlined.DownloadDone else Icons.Outlined.Download,
                            stringResource(if (chapter.id in state.downloadedChapterIds) MR.strings.action_delete else MR.strings.action_download),
                        )
                    }
                }
            },
            tonalElevation = if (selected) 4.dp else 0.dp,
            modifier = Modifier
                .padding(start = indent)
                .testTag("novel_chapter_${chapter.id}")
                .combinedClickable(
                    onClick = { if (selecting) onChapterSelected(chapter.id) else onChapterClicked(chapter) },
                    onLongClick = { onChapterSelected(chapter.id) },
                ),
        )
    }
    // In selection mode the top bar shows the number of selected ids instead of the title, and
    // back clears the selection through onAllChapterSelected(false) instead of leaving the screen.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        if (selecting) state.selectedChapterIds.size.toString() else novel.displayTitle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { if (selecting) onAllChapterSelected(false) else onBackClicked() }) {
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    if (selecting) {
                        // These bulk actions take no chapters from here; they act on whatever
                        // selection the model holds.
                        TextButton(onClick = onMultiMarkAsReadClicked) { Text(stringResource(MR.strings.action_mark_as_read)) }
                        TextButton(onClick = onMultiMarkAsUnreadClicked) { Text(stringResource(MR.strings.action_mark_as_unread)) }
                        // This always passes true, so this bar only adds bookmarks and offers no
                        // bulk removal.
                        TextButton(onClick = { onMultiBookmarkClicked(true) }) { Text(stringResource(MR.strings.action_bookmark)) }
                        // The selected chapters not downloaded yet are queued.
                        TextButton(onClick = onMultiDownloadClicked) { Text(stringResource(MR.strings.action_download)) }
                        if (state.geminiEnabled) {
                            // first() cannot throw here because this branch runs only while the
                            // selection is non-empty; which id it picks follows the set's
                            // iteration order.
                            IconButton(onClick = { onOpenTranslationBatch(state.selectedChapterIds.first()) }) {
                                Icon(Icons.Outlined.Translate, stringResource(MR.strings.novel_batch_title))
                            }
                            // Drops the selected chapters' translations (and their queued translations).
                            val translatedSelection = chapters.filter { it.id in state.selectedChapterIds && it.id in state.translatedChapterIds }
                            // The remove button shows only when at least one selected chapter is
                            // both in the current list and translated, and only those chapters are
                            // passed: selecting 1, 2 and 3 with only 2 translated sends [2].
                            if (translatedSelection.isNotEmpty()) {
                                IconButton(onClick = { onRemoveTranslation(translatedSelection) }) {
                                    // The label joins the remove string and the translation-ready
                                    // string with a colon.
                                    Icon(Icons.Outlined.Delete, stringResource(MR.strings.action_remove) + ": " + stringResource(MR.strings.reader_translation_ready))
                                }
                            }
                        }
                    } else {
                        // Without a selection the bar offers the filter sheet, a download action
                        // for the title and EPUB export; the EPUB label is a fixed string, not a
                        // resource.
                        IconButton(onClick = onSettingsClicked) { Icon(Icons.Outlined.FilterList, stringResource(MR.strings.action_filter)) }
                        IconButton(onClick = onDownloadClicked) { Icon(Icons.Outlined.Download, stringResource(MR.strings.action_download)) }
                        IconButton(onClick = onEpubExportClicked) { Icon(Icons.Outlined.Book, "EPUB") }
                        // The batch translation opens at the first listed chapter; the isNotEmpty
                        // check keeps first() from throwing on an empty list.
                        if (state.geminiEnabled && chapters.isNotEmpty()) {
                            IconButton(onClick = { onOpenTranslationBatch(chapters.first().id) }) {
                                Icon(Icons.Outlined.Translate, stringResource(MR.strings.novel_batch_title))
                            }
                        }
                        // The translated-download button exists only when the caller supplies its
                        // callback.
                        onTranslatedDownloadClicked?.let {
                            IconButton(onClick = it) { Icon(Icons.Outlined.SaveAlt, stringResource(tachiyomi.i18n.aniyomi.AYMR.strings.novel_translated_download_title)) }
                        }
                    }
                },
            )
        },
        // With one chapter selected, the chapters before it can be marked read.
        // The selection's downloaded chapters can be deleted.
        // The first commit's selection bar: select all and select inverse.
        bottomBar = {
            val single = chapters.singleOrNull { it.id in state.selectedChapterIds }
            val downloadedSelection = chapters.filter { it.id in state.selectedChapterIds && it.id in state.downloadedChapterIds }
            if (selecting) {
                // Both values are computed over chapters before the selection check. singleOrNull
                // gives a chapter only when exactly one listed chapter is selected: with ids 5 and
                // 9 selected it is null and mark previous is hidden; with id 5 alone it is chapter
                // 5.
                BottomAppBar {
                    // The row scrolls sideways, so the buttons stay reachable when they don't fit
                    // the bar's width.
                    Row(Modifier.horizontalScroll(rememberScrollState())) {
                        single?.let { chapter ->
                            TextButton(onClick = { onMarkPreviousAsRead(chapter) }) { Text(stringResource(MR.strings.action_mark_previous_as_read)) }
                        }
                        // Delete shows only when some selected chapter is downloaded, and it
                        // receives only those chapters, never the undownloaded ones.
                        if (downloadedSelection.isNotEmpty()) {
                            TextButton(onClick = { onMultiDeleteClicked(downloadedSelection) }) { Text(stringResource(MR.strings.action_delete)) }
                        }
                        // Select all passes true to the same callback that the back button calls
                        // with false.
                        TextButton(onClick = { onAllChapterSelected(true) }) { Text(stringResource(MR.strings.action_select_all)) }
                        TextButton(onClick = onInvertSelection) { Text(stringResource(MR.strings.action_select_inverse)) }
                    }
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().testTag("novel_chapter_list"),
            contentPadding = PaddingValues(top = padding.calculateTopPadding(), bottom = padding.calculateBottomPadding()),
        ) {
            // The details block is a single list item with a fixed key, so it scrolls away with
            // the chapters instead of staying pinned.
            item(key = "details") {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The title shows the translated text when translation applies; a tap calls
                    // onCoverClicked and a long press opens the info editor. The author line below
                    // prefers customAuthor and is dropped when both authors are null.
                    Text(translation.title, modifier = Modifier.combinedClickable(onClick = onCoverClicked, onLongClick = onEditInfoClicked))
                    (novel.customAuthor ?: novel.author)?.let { author ->
                        // lib: a long press searches the place the title was opened from (the library).
                        Text(author, modifier = Modifier.combinedClickable(onClick = { onAuthorSearch(author) }, onLongClick = { onSearch(author, false) }))
                    }
                    Text(state.source.name)
                    // nentry: the Aurora info card: genres, which a tap searches in the source and a
                    // long press picks for a search by several, and the description (three lines,
                    // Show more). Only a title with genres or a description has one.
                    if (!novel.displayGenre.isNullOrEmpty() || !translation.description.isNullOrBlank()) NovelInfoCard(
                        novel,
                        translation,
                        onTagSearch,
                        infoExpanded,
                        false,
                        { infoExpanded = true },
                        { infoExpanded = false },
                        selectedGenres,
                        onGenreSearch,
                        { genre -> selectedGenres = if (genre in selectedGenres) selectedGenres - genre else selectedGenres + genre },
                        { onSearchSelectedGenres(selectedGenres) },
                        { selectedGenres = emptySet() },
                        Modifier.fillMaxWidth(),
                    )
                    // This action row scrolls horizontally; callbacks passed as null leave their
                    // buttons out, so the row's length depends on the caller.
                    Row(
                        modifier = Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The icon and the label follow novel.favorite, and the same callback
                        // serves both the add and the in-library states.
                        TextButton(onClick = onAddToLibraryClicked) {
                            Icon(if (novel.favorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder, null)
                            Text(stringResource(if (novel.favorite) MR.strings.in_library else MR.strings.add_to_library))
                        }
                        // The categories button shows only for a title in the library.
                        if (novel.favorite) {
                            TextButton(onClick = onCategoryClicked) { Text(stringResource(MR.strings.categories)) }
                        }
                        onWebViewClicked?.let { TextButton(onClick = it) { Text("WebView") } }
                        onOpenInBrowser?.let { TextButton(onClick = it) { Text(stringResource(MR.strings.action_open_in_browser)) } }
                        onShareClicked?.let { TextButton(onClick = it) { Text(stringResource(MR.strings.action_share)) } }
                        onSimilarTitlesClicked?.let {
                            TextButton(onClick = it) { Text(stringResource(MR.strings.suggestions_similar_titles)) }
                        }
                        // settings part: the tracking sheet (or the tracker accounts while none is signed in).
                        TextButton(onClick = onTrackingClicked) {
                            // The count is appended only when positive: a trackingCount of 2 gives
                            // the label followed by " (2)", while 0 gives the bare label.
                            Text(stringResource(MR.strings.manga_tracking_tab) + if (trackingCount > 0) " ($trackingCount)" else "")
                        }
                        // The first commit's title menu: refresh from the source, notes, migrate (a library title).
                        TextButton(onClick = onFetchAllFromSource) { Text(stringResource(MR.strings.action_webview_refresh)) }
                        // Notes is always shown, like refresh before it; migrate appears only with
                        // a non-null callback.
                        TextButton(onClick = onEditNotesClicked) { Text(stringResource(MR.strings.action_notes)) }
                        onMigrateClicked?.let { TextButton(onClick = it) { Text(stringResource(MR.strings.action_migrate)) } }
                        // A plugin with settings opens them.
                        onSourceSettingsClicked?.let { TextButton(onClick = it) { Text(stringResource(MR.strings.source_settings)) } }
                    }
                    // A null callback hides the button; isReadingStarted picks resume over start
                    // for its label.
                    onContinueReading?.let {
                        Button(onClick = it, modifier = Modifier.fillMaxWidth()) {
                            Text(stringResource(if (isReadingStarted) MR.strings.action_resume else MR.strings.action_start))
                        }
                    }
                    // The count is the size of chapters, not of the display rows, so a collapsed
                    // volume still counts each of its chapters.
                    Text(stringResource(MR.strings.chapters) + " (${chapters.size})")
                    // nentry: one branch (scanlator) at a time, or all of them.
                    if (showScanlatorSelector) {
                        Row(
                            modifier = Modifier.horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // The All chip is selected exactly when no scanlator is chosen, and
                            // clicking it sends null.
                            FilterChip(
                                selected = selectedScanlator == null,
                                onClick = { onScanlatorSelected(null) },
                                label = { Text(stringResource(MR.strings.all)) },
                            )
                            // One chip follows for each map entry, in the map's iteration order,
                            // labelled with the name and its count, so a scanlator with 12
                            // chapters reads its name followed by "(12)".
                            scanlatorChapterCounts.forEach { (scanlator, count) ->
                                FilterChip(
                                    selected = selectedScanlator == scanlator,
                                    onClick = { onScanlatorSelected(scanlator) },
                                    label = { Text("$scanlator ($count)") },
                                )
                            }
                        }
                    }
                }
            }
            // Volumes: when every chapter's name carries its volume ("Volume 2 - Title"), a row a
            // volume opens and closes (a volume of one chapter opens it); else one row a chapter.
            items(
                if (chaptersExpanded.value) displayRows else displayRows.take(AURORA_COLLAPSED_CHAPTER_COUNT),
                key = { row ->
                    when (row) {
                        is NovelChapterDisplayRow.VolumeGroup -> "volgroup-${row.groupKey}"
                        is NovelChapterDisplayRow.VolumeChapter -> row.chapter.id
                        is NovelChapterDisplayRow.BranchChapter -> row.chapter.id
                        else -> row.hashCode()
                    }
                },
            ) { row ->
                when (row) {
                    is NovelChapterDisplayRow.VolumeGroup -> ListItem(
                        headlineContent = { Text(row.title) },
                        supportingContent = { Text(stringResource(MR.strings.chapters) + " (${row.chapters.size})") },
                        modifier = Modifier
                            .testTag("novel_volume_${row.groupKey}")
                            .combinedClickable(
                                onClick = VolumeGroupToggle(row, { id -> chapters.first { it.id == id }.let(onChapterClicked) }, expandedVolumes),
                                onLongClick = VolumeGroupLongClick(row, onChapterSelected),
                            ),
                    )
                    is NovelChapterDisplayRow.VolumeChapter -> chapterRow(row.chapter, row.title, 24.dp)
                    is NovelChapterDisplayRow.BranchChapter -> chapterRow(row.chapter, row.chapter.name, 0.dp)
                    else -> Unit
                }
            }
            // The items above show only the first AURORA_COLLAPSED_CHAPTER_COUNT rows until
            // chaptersExpanded is set, and this toggle appears only when there are more rows than
            // that. The test counts display rows while the toggle is given chapters.size, so three
            // volume rows covering 40 chapters show no toggle at all.
            if (displayRows.size > AURORA_COLLAPSED_CHAPTER_COUNT) {
                // The toggle shares chaptersExpanded with the items call above, so flipping it
                // changes how many rows are taken on the next recomposition.
                item(key = "chapters_toggle") { AuroraListToggleItem(null, chapters.size, chaptersExpanded, 2).invoke(this) }
            }
            // The similar titles found for this novel, under its chapters: a title opens its entry
            // (or a global search), Retry looks them up again.
            val suggestions = state.suggestionState
            // The suggestions block is left out entirely when suggestions are disabled; every
            // other state gets the heading.
            if (suggestions !is SuggestionState.Disabled) {
                item(key = "suggestions") {
                    Column(Modifier.padding(16.dp).testTag("novel_suggestions"), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(stringResource(MR.strings.suggestions_group_top_picks))
                        // Success lists each item with its provider, and a click calls
                        // onSuggestionClicked. Empty shows its message, or empty text when the
                        // message is null. Error adds a retry button beside its message. Any other
                        // state shows the loading text.
                        when (suggestions) {
                            is SuggestionState.Success -> suggestions.items.forEach { item ->
                                ListItem(
                                    headlineContent = { Text(item.title) },
                                    supportingContent = { Text(item.providerName) },
                                    modifier = Modifier.combinedClickable(onClick = { onSuggestionClicked(item) }),
                                )
                            }
                            is SuggestionState.Empty -> Text(suggestions.message.orEmpty())
                            is SuggestionState.Error -> Row {
                                Text(suggestions.message)
                                TextButton(onClick = onRetrySuggestions) { Text(stringResource(MR.strings.action_retry)) }
                            }
                            else -> Text(stringResource(MR.strings.loading))
                        }
                    }
                }
            }
        }
    }
}
