/*
 * Draws an anime's title screen from AnimeScreenModel. Until the model's state is Success a
 * loading screen shows; after that a column holds an optional refresh bar, one lazy list and,
 * while episodes are selected, a selection bar, with the snackbar host laid over it. The list runs
 * from the header and its actions through stats, metadata, genres, seasons and episodes to
 * suggestions. Every action calls the screen model, and the model's dialog field chooses the
 * single dialog drawn after the content.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import androidx.compose.runtime.remember
import eu.kanade.domain.source.service.SourcePreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.domain.entries.anime.model.toSAnime
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource
import eu.kanade.tachiyomi.ui.webview.WebViewScreen
import eu.kanade.tachiyomi.ui.browse.anime.migration.search.MigrateAnimeSearchScreen
import eu.kanade.tachiyomi.ui.browse.anime.migration.search.MigrateAnimeDialog
import eu.kanade.tachiyomi.ui.browse.anime.migration.search.MigrateAnimeDialogScreenModel
import eu.kanade.presentation.entries.components.DuplicateEntryDialog
import androidx.compose.material3.AlertDialog
import tachiyomi.domain.entries.anime.model.Anime
import com.tadami.aurora.R
import java.text.DecimalFormat
import eu.kanade.presentation.entries.anime.AURORA_COLLAPSED_EPISODE_COUNT
import eu.kanade.presentation.entries.anime.AnimeScreenAuroraEpisodeAction
import eu.kanade.presentation.entries.anime.AnimeScreenAuroraEpisodeCallback
import eu.kanade.presentation.entries.anime.EpisodeClickHandler
import eu.kanade.presentation.entries.anime.SeasonClickHandler
import eu.kanade.presentation.entries.anime.components.AnimeSeasonSwitcherAurora
import eu.kanade.presentation.entries.anime.components.resolveAnimeSeasonSwitcherItems
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.anime.AnimeSeasonItemClick
import eu.kanade.presentation.entries.anime.AuroraListToggleItem
import eu.kanade.presentation.entries.anime.components.aurora.AnimeStatusFormatter
import eu.kanade.presentation.entries.anime.components.aurora.AnimeInfoCard
import eu.kanade.presentation.entries.anime.components.aurora.AnimeDetailsSnapshot
import eu.kanade.presentation.entries.anime.components.aurora.AnimeStatsCard
import eu.kanade.presentation.entries.translation.rememberAuroraEntryTranslation
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.browse.anime.source.browse.BrowseAnimeSourceScreen
import eu.kanade.presentation.theme.aurora.adaptive.rememberAuroraAdaptiveSpec
import eu.kanade.presentation.entries.anime.EpisodeToggleHandler
import androidx.compose.ui.platform.LocalHapticFeedback
import eu.kanade.presentation.entries.anime.DubbingSelectionDialog
import eu.kanade.presentation.entries.anime.EpisodeSettingsDialog
import eu.kanade.presentation.entries.anime.SeasonSettingsDialog
import eu.kanade.tachiyomi.animesource.model.FetchType
import eu.kanade.presentation.entries.anime.EpisodeSwipeHandler
import eu.kanade.presentation.entries.anime.autoExpandEpisodes
import eu.kanade.presentation.entries.components.EntryHeader
import eu.kanade.presentation.entries.components.EntryScreenTags
import eu.kanade.presentation.category.components.ChangeCategoryDialog
import eu.kanade.presentation.entries.components.EntryDownloadButton
import eu.kanade.presentation.entries.components.EntryItemRow
import eu.kanade.presentation.entries.anime.components.EpisodeDownloadAction
import eu.kanade.tachiyomi.data.download.anime.model.AnimeDownload
import tachiyomi.domain.library.service.LibraryPreferences
import androidx.compose.ui.res.stringResource as androidxStringResource
import eu.kanade.presentation.entries.components.EntrySelectionBar
import eu.kanade.presentation.entries.components.aurora.AuroraNoteEditorDialog
import eu.kanade.presentation.util.Screen
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.LoadingScreen
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.rememberCoroutineScope
import eu.kanade.presentation.entries.EditCoverAction
import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.data.suggestions.SuggestionState
import eu.kanade.tachiyomi.ui.entries.suggestions.toDirectEntryScreenOrNull
import eu.kanade.tachiyomi.ui.entries.suggestions.toGlobalSearchScreen
import kotlinx.coroutines.launch
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.entries.anime.showMetadataAuthHint
import eu.kanade.tachiyomi.ui.setting.SettingsScreen
import androidx.compose.foundation.clickable

/**
 * The anime's title screen: details, library membership, notes, continue watching, and the episode
 * list (open in the player, select, mark seen/unseen, bookmark, fillermark, mark previous as seen),
 * refreshed from the anime's source.
 */
class AnimeScreen(
    val animeId: Long,
    val fromSource: Boolean = false,
) : Screen() {

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val navigator = LocalNavigator.currentOrThrow
        // The model is created once for this screen from the anime id and from whether the screen
        // was opened from a source.
        val screenModel = rememberScreenModel { AnimeScreenModel(animeId, fromSource) }
        val state by screenModel.state.collectAsStateWithLifecycle()
        // Any state other than Success shows LoadingScreen and leaves Content early, so all code
        // below can rely on success.
        val success = state as? AnimeScreenModel.State.Success ?: return LoadingScreen()
        val anime = success.anime
        val selected = success.selected
        // The always-use-external-player preference is read on each tap, so a changed setting
        // applies without rebuilding the screen.
        val openEpisode = { episode: Episode ->
            val external = Injekt.get<eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences>().alwaysUseExternalPlayer().get()
            eu.kanade.tachiyomi.ui.main.MainActivity.startPlayerActivity(context, anime.id, episode.id, external)
        }

        // rememberSaveable keeps the expanded flag across configuration changes and process
        // recreation; the genre selection below uses plain remember and is lost then.
        val episodesExpanded = rememberSaveable { mutableStateOf(false) }
        val entryMaxWidth = rememberAuroraAdaptiveSpec().entryMaxWidthDp
        val selectedGenres = remember { mutableStateOf(emptySet<String>()) }
        val haptic = LocalHapticFeedback.current
        val scope = rememberCoroutineScope()
        // The effect is keyed on whether anything is selected, so it runs again only when the
        // selection turns from empty to non-empty or back.
        LaunchedEffect(selected.isNotEmpty()) { autoExpandEpisodes(selected.isNotEmpty(), success.episodes, episodesExpanded) }

        // Signed out of the metadata service: a hint (once) whose action opens the trackers' settings.
        val metadataHintDismissed = remember { mutableStateOf(false) }
        // Keyed on metadataError, this runs again each time the model reports a different error;
        // the shown-once preference and metadataHintDismissed are passed so the hint's state
        // outlives a single run.
        LaunchedEffect(success.metadataError) {
            showMetadataAuthHint(
                success,
                Injekt.get<UiPreferences>().metadataAuthHintShown(),
                { navigator.push(SettingsScreen(2)) },
                screenModel.snackbarHostState,
                metadataHintDismissed,
            )
        }

        // Back first clears the selection.
        BackHandler(enabled = selected.isNotEmpty()) { screenModel.toggleAllSelection(false) }

        // Read once per screen, so switching suggestions on or off in settings takes effect the
        // next time this screen is built.
        val suggestionsEnabled = remember { Injekt.get<SourcePreferences>().entrySuggestionsEnabled().get() }
        // The title and description in the app's language, gated as on the novel's screen: the Google
        // switch, and the source language of the reader's Google settings ("auto": the source's own).
        val readerPreferences = remember { Injekt.get<NovelReaderPreferences>() }
        // setOfNotNull drops a null, so a preference of "auto" combined with an unknown source
        // gives an empty set of allowed source families.
        val translation = rememberAuroraEntryTranslation(
            title = anime.title,
            description = anime.description,
            sourceLanguage = success.source?.lang,
            enableTranslation = readerPreferences.googleTranslationEnabled().get(),
            allowedSourceFamilies = setOfNotNull(
                readerPreferences.googleTranslationSourceLang().get().takeUnless { it.equals("auto", ignoreCase = true) } ?: success.source?.lang,
            ),
        )
        // The Box lets the snackbar host be laid over the bottom of the column instead of taking
        // space in it.
        Box(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize()) {
                // The bar shows only while isRefreshingData is true and pushes the list down while
                // it is visible.
                if (success.isRefreshingData) LinearProgressIndicator(Modifier.fillMaxWidth())
                // weight(1f) gives the list the height left over, so the selection bar below it
                // stays on screen.
                LazyColumn(Modifier.weight(1f).testTag(EntryScreenTags.LIST)) {
                    item {
                        // The title and description come from the translation state rather than
                        // from the anime directly, so they switch to the translated text once it
                        // is ready.
                        EntryHeader(
                            title = translation.title,
                            lines = listOf(
                                anime.author,
                                anime.artist,
                                AnimeStatusFormatter.formatStatus(context, anime.status),
                                success.source?.name,
                                anime.notes,
                            ),
                            description = translation.description,
                        ) {
                            // The same button adds the anime to the library or removes it,
                            // depending on favorite.
                            TextButton(onClick = screenModel::toggleFavorite) {
                                Text(stringResource(if (anime.favorite) MR.strings.in_library else MR.strings.add_to_library))
                            }
                            if (success.episodes.isNotEmpty()) {
                                // Any episode that is seen or has a saved position above zero
                                // counts as started; for example, one episode stopped partway
                                // turns Start into Resume. The tap does nothing when
                                // getNextUnseenEpisode returns null.
                                val started = success.episodes.any { it.episode.seen || it.episode.lastSecondSeen > 0 }
                                TextButton(onClick = { screenModel.getNextUnseenEpisode()?.let(openEpisode) }) {
                                    Text(stringResource(if (started) MR.strings.action_resume else MR.strings.action_start))
                                }
                            }
                            TextButton(onClick = { screenModel.fetchAllFromSource() }) { Text(stringResource(MR.strings.action_refresh)) }
                            // The episode list's filters, sort and display.
                            TextButton(onClick = screenModel::showSettingsDialog) { Text(stringResource(MR.strings.action_filter)) }
                            TextButton(onClick = screenModel::showNotesDialog) { Text(stringResource(MR.strings.action_notes)) }
                            TextButton(onClick = screenModel::showCoverDialog) { Text(androidxStringResource(R.string.anime_cover)) }
                            // Editing categories is offered only for an anime in the library.
                            if (anime.favorite) {
                                TextButton(onClick = screenModel::showChangeCategoryDialog) {
                                    Text(stringResource(MR.strings.action_edit_categories))
                                }
                            }
                            // Migration is also offered only for a library anime; the search
                            // screen gets this anime's id.
                            if (anime.favorite) {
                                TextButton(onClick = { navigator.push(MigrateAnimeSearchScreen(anime.id)) }) {
                                    Text(stringResource(MR.strings.action_migrate))
                                }
                            }
                            // Similar titles, while entry suggestions are on.
                            if (suggestionsEnabled) {
                                // AnimeScreenLambda13 is built and invoked on each tap with the
                                // model, the success state and the navigator.
                                TextButton(onClick = { AnimeScreenLambda13(screenModel, success, navigator)() }) {
                                    Text(stringResource(MR.strings.suggestions_similar_titles))
                                }
                            }
                            // Tracking: without a signed-in tracker, the tracking settings.
                            TextButton(onClick = { AnimeScreenLambda13(success, navigator, screenModel)() }) { Text(stringResource(MR.strings.track)) }
                            TextButton(onClick = screenModel::showDubbingDialog) { Text(androidxStringResource(R.string.label_dubbing)) }
                            // A source on the web gives the anime's page: open it in the app, share or copy it.
                            getAnimeUrl(anime, success.source)?.let { url ->
                                TextButton(onClick = { navigator.push(WebViewScreen(url, anime.title, success.source?.id)) }) {
                                    Text(stringResource(MR.strings.action_open_in_web_view))
                                }
                                TextButton(onClick = AnimeScreenExternalSyntheticLambda34(this@AnimeScreen, context, screenModel, 1)) {
                                    Text(stringResource(MR.strings.action_share))
                                }
                                TextButton(onClick = AnimeScreenExternalSyntheticLambda34(this@AnimeScreen, context, screenModel, 0)) {
                                    Text(androidxStringResource(R.string.action_copy_link))
                                }
                            }
                        }
                    }
                    // How far the anime is watched.
                    if (success.episodes.isNotEmpty()) {
                        item {
                            // The fraction is watched over total, so 3 of 12 gives 0.25f; the list
                            // is known to be non-empty here, so the division is never by zero.
                            val watched = success.episodes.count { it.episode.seen }
                            AnimeStatsCard(
                                AnimeDetailsSnapshot(watched, success.episodes.size, watched.toFloat() / success.episodes.size),
                                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                            )
                        }
                    }
                    // The type and score the metadata service gives.
                    success.metadata?.let { metadata ->
                        item {
                            Column(Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
                                // Each line shows only when the metadata has that value; if both
                                // are null the column stays empty.
                                metadata.format?.let { Text("${stringResource(AYMR.strings.type)}: $it") }
                                metadata.score?.let { Text("${stringResource(MR.strings.score)}: $it") }
                            }
                        }
                    }
                    // The genres: a tap searches the anime's source for one, a long press picks several to search for.
                    if (anime.displayGenre.isNotEmpty()) {
                        item {
                            // A single-tag search passes classId 0 and the multi-genre search
                            // passes 1. The picked genres are joined with spaces in the order they
                            // were picked, so Action then Drama searches "Action Drama", and the
                            // selection is cleared after the search.
                            AnimeInfoCard(
                                anime = anime,
                                state = translation,
                                onTagSearch = { searchSource(navigator, anime.source, it, 0) },
                                showAllGenres = true,
                                isExpanded = true,
                                onSearch = {
                                    searchSource(navigator, anime.source, selectedGenres.value.joinToString(" "), 1)
                                    selectedGenres.value = emptySet()
                                },
                                onClearSearch = { selectedGenres.value = emptySet() },
                                selectedGenres = selectedGenres.value,
                                onGenreClick = null,
                                onGenreLongClick = { genre ->
                                    selectedGenres.value = if (genre in selectedGenres.value) selectedGenres.value - genre else selectedGenres.value + genre
                                },
                                onCoverClick = null,
                                onTitleClick = null,
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                            )
                        }
                    }
                    // A season's screen switches to the other seasons of its parent.
                    item {
                        // replace swaps this screen for the sibling season, so Back leaves the
                        // season group instead of walking through every season visited.
                        AnimeSeasonSwitcherAurora(
                            resolveAnimeSeasonSwitcherItems(anime.id, success.seasonSiblings),
                            { navigator.replace(AnimeScreen(it.animeId)) },
                            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        )
                    }
                    // A seasons-type anime lists its seasons; each opens as an anime of its own.
                    items(success.seasons, key = { "season-${it.seasonAnime.anime.id}" }) { item ->
                        val season = item.seasonAnime.anime
                        // Unlike the switcher, a season row pushes its screen, so Back returns to
                        // this parent.
                        val onSeasonClicked = SeasonClickHandler { navigator.push(AnimeScreen(it.anime.id)) }
                        EntryItemRow(
                            name = season.title,
                            subtitle = season.seasonNumber.takeIf { it > 0 }?.let {
                                // Whole numbers drop their decimals, so 2.0 shows as 2 and 2.5
                                // stays 2.5; a season number of 0 or below gives no subtitle.
                                stringResource(MR.strings.display_mode_season, if (it % 1.0 == 0.0) it.toInt() else it)
                            },
                            done = false,
                            selected = false,
                            onClick = { onSeasonClicked(item.seasonAnime) },
                            onLongClick = AnimeSeasonItemClick({ navigator.push(AnimeScreen(it.id)) }, item, 0),
                        )
                    }
                    // The seasons rail's settings (after the seasons): the season list's filters, sort and display.
                    if (anime.fetchType == FetchType.Seasons) {
                        item {
                            // This button is shown only for an anime whose fetchType is Seasons.
                            TextButton(onClick = screenModel::showSeasonSettingsDialog, modifier = Modifier.padding(horizontal = 8.dp)) {
                                Text(androidxStringResource(R.string.season_settings))
                            }
                        }
                    }
                    // A long list shows its first episodes until "show all".
                    val shown = if (episodesExpanded.value) success.episodes else success.episodes.take(AURORA_COLLAPSED_EPISODE_COUNT)
                    // Rows are keyed by the item id, so selection and swipe state follow an
                    // episode when the list re-sorts.
                    items(shown, key = { it.id }) { item ->
                        val episode = item.episode
                        // The subtitle joins the non-null parts with " • "; an episode with no
                        // scanlator, no marks and no download gives an empty string.
                        EntryItemRow(
                            // The display setting names an episode by its number instead of its title.
                            name = if (anime.displayMode == Anime.EPISODE_DISPLAY_NUMBER) {
                                // "#.###" keeps up to three decimals and drops trailing zeros, so
                                // 12.0 shows as 12, 12.5 as 12.5 and 1.23456 as 1.235.
                                stringResource(AYMR.strings.aurora_episode_number, DecimalFormat("#.###").format(episode.episodeNumber))
                            } else {
                                episode.name
                            },
                            subtitle = listOfNotNull(
                                episode.scanlator,
                                stringResource(MR.strings.action_bookmark).takeIf { episode.bookmark },
                                stringResource(AYMR.strings.action_fillermark).takeIf { episode.fillermark },
                                animeDownloadLabel(item),
                            ).joinToString(" • "),
                            done = episode.seen,
                            selected = item.selected,
                            onClick = EpisodeClickHandler(
                                item,
                                selected.isNotEmpty(),
                                { clicked, _ -> openEpisode(clicked) },
                                { clicked, isSelected, _, _ -> screenModel.toggleSelection(clicked, isSelected) },
                                success.episodes,
                                episodesExpanded,
                            ),
                            onLongClick = EpisodeToggleHandler(
                                { clicked, isSelected, _, _ -> screenModel.toggleSelection(clicked, isSelected) },
                                item,
                                success.episodes,
                                haptic,
                                episodesExpanded,
                            ),
                            onSwipeStart = { EpisodeSwipeHandler(screenModel::episodeSwipe, item)(screenModel.episodeSwipeStartAction) },
                            onSwipeEnd = { EpisodeSwipeHandler(screenModel::episodeSwipe, item)(screenModel.episodeSwipeEndAction) },
                            trailing = {
                                EntryDownloadButton(
                                    downloaded = item.downloadState == AnimeDownload.State.DOWNLOADED,
                                    active = item.downloadState == AnimeDownload.State.QUEUE ||
                                        item.downloadState == AnimeDownload.State.DOWNLOADING,
                                ) { screenModel.episodeSwipe(item, LibraryPreferences.EpisodeSwipeAction.Download) }
                            },
                        )
                    }
                    // The toggle appears only when there are more episodes than
                    // AURORA_COLLAPSED_EPISODE_COUNT, which is also how many the collapsed list
                    // shows.
                    if (success.episodes.size > AURORA_COLLAPSED_EPISODE_COUNT) {
                        item { AuroraListToggleItem(entryMaxWidth, success.episodes.size, episodesExpanded, 0).invoke(this) }
                    }
                    // The similar titles found for this anime, under its episodes: a title opens its entry (or a
                    // global search), Retry looks them up again.
                    val suggestions = success.suggestionState
                    // Only the Disabled state hides the whole section; every other state shows the
                    // heading and its content.
                    if (suggestions !is SuggestionState.Disabled) {
                        item(key = "suggestions") {
                            Column(Modifier.padding(16.dp).testTag("anime_suggestions")) {
                                Text(stringResource(MR.strings.suggestions_group_top_picks))
                                when (suggestions) {
                                    is SuggestionState.Success -> suggestions.items.forEach { item ->
                                        androidx.compose.material3.ListItem(
                                            headlineContent = { Text(item.title) },
                                            supportingContent = { Text(item.providerName) },
                                            modifier = Modifier.clickable {
                                                // A suggestion that resolves to an entry screen
                                                // opens that screen; otherwise a global search for
                                                // it opens.
                                                scope.launch { navigator.push(item.toDirectEntryScreenOrNull() ?: item.toGlobalSearchScreen()) }
                                            },
                                        )
                                    }
                                    is SuggestionState.Empty -> Text(suggestions.message ?: stringResource(MR.strings.suggestions_empty_state))
                                    is SuggestionState.Error -> Row {
                                        Text(suggestions.message)
                                        // Retry reuses the seed from the last lookup, or builds
                                        // one from the anime if none was used; the source is
                                        // passed only when it is a catalogue source, otherwise
                                        // null.
                                        TextButton(
                                            onClick = {
                                                screenModel.loadSuggestions(
                                                    screenModel.suggestionSeedUsed ?: screenModel.buildSuggestionSeed(anime),
                                                    anime,
                                                    success.source as? AnimeCatalogueSource,
                                                    true,
                                                )
                                            },
                                        ) { Text(stringResource(MR.strings.action_retry)) }
                                    }
                                    else -> Text(stringResource(MR.strings.loading))
                                }
                            }
                        }
                    }
                }
                // The bar exists only while at least one episode is selected; the same condition
                // makes Back clear the selection.
                if (selected.isNotEmpty()) {
                    val markSeen: (List<Episode>, Boolean) -> Unit = screenModel::markEpisodesSeen
                    val bookmark: (List<Episode>, Boolean) -> Unit = screenModel::bookmarkEpisodes
                    val fillermark: (List<Episode>, Boolean) -> Unit = screenModel::fillermarkEpisodes
                    val markPrevious: (Episode) -> Unit = screenModel::markPreviousEpisodeSeen
                    val download: (List<EpisodeList.Item>, EpisodeDownloadAction) -> Unit = screenModel::runEpisodeDownloadActions
                    // Mark previous as seen appears only when exactly one episode is selected:
                    // takeIf gives null otherwise, and listOfNotNull drops it.
                    EntrySelectionBar(
                        selected.size,
                        listOfNotNull(
                            stringResource(AYMR.strings.action_mark_as_seen) to AnimeScreenAuroraEpisodeCallback(0, selected, markSeen),
                            stringResource(AYMR.strings.action_mark_as_unseen) to AnimeScreenAuroraEpisodeCallback(2, selected, markSeen),
                            stringResource(MR.strings.action_bookmark) to AnimeScreenAuroraEpisodeCallback(3, selected, bookmark),
                            stringResource(MR.strings.action_remove_bookmark) to AnimeScreenAuroraEpisodeCallback(4, selected, bookmark),
                            stringResource(AYMR.strings.action_fillermark) to AnimeScreenAuroraEpisodeCallback(5, selected, fillermark),
                            stringResource(AYMR.strings.action_remove_fillermark) to AnimeScreenAuroraEpisodeCallback(6, selected, fillermark),
                            (stringResource(AYMR.strings.action_mark_previous_as_seen) to AnimeScreenAuroraEpisodeAction(markPrevious, selected, 0))
                                .takeIf { selected.size == 1 },
                            stringResource(MR.strings.action_download) to AnimeScreenAuroraEpisodeCallback(7, selected, download),
                            androidxStringResource(R.string.action_delete_downloads) to {
                                // Deleting downloads does not run at once; it opens the
                                // confirmation dialog with the selected episodes.
                                screenModel.showDeleteEpisodesDialog(selected.map { it.episode })
                            },
                            stringResource(MR.strings.action_select_all) to { screenModel.toggleAllSelection(true) },
                            stringResource(MR.strings.action_select_inverse) to screenModel::invertSelection,
                        ),
                    )
                }
            }
            // The snackbar host sits in the Box after the column, so it is drawn over the list,
            // centred at the bottom.
            SnackbarHost(screenModel.snackbarHostState, Modifier.align(Alignment.BottomCenter))
        }

        // At most one dialog is drawn, chosen by the model's dialog; null draws none.
        when (val dialog = success.dialog) {
            // Saving goes to updateNotes with the edited text; closing dismisses the dialog
            // without saving.
            AnimeScreenModel.Dialog.EditNotes -> AuroraNoteEditorDialog(anime.notes, screenModel::dismissDialog, screenModel::updateNotes)
            // The cover: shared or saved through the first commit's share (0) and save (1) actions.
            AnimeScreenModel.Dialog.FullCover -> {
                // The image model loads the anime itself by id and keeps its own state next to the
                // screen model's.
                val imageModel = rememberScreenModel { AnimeImageScreenModel(anime.id) }
                // Edit cover sets an image picked in the system picker; a custom cover can be removed (the first
                // commit's AnimeScreenExternalSyntheticLambda29).
                val getContent = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                    if (uri != null) imageModel.editCover(context, uri)
                }
                val onEditCover = AnimeScreenExternalSyntheticLambda29(getContent, imageModel, context, 0)
                val imageAnime by imageModel.state.collectAsStateWithLifecycle()
                val coverVersion by imageModel.coverVersion.collectAsStateWithLifecycle()
                // hasCustomCover checks the cover file on disk, so it is remembered and checked
                // again only when the anime or coverVersion changes. editCover and deleting the
                // custom cover both bump coverVersion through customCoverChanged.
                val isCustomCover = remember(imageAnime, coverVersion) { imageModel.hasCustomCover() }
                // Both dismissing the dialog and Close just clear the model's dialog; the image
                // model's share, save and cover actions run on their own.
                AlertDialog(
                    onDismissRequest = screenModel::dismissDialog,
                    confirmButton = { TextButton(onClick = screenModel::dismissDialog) { Text(stringResource(MR.strings.action_close)) } },
                    title = { Text(anime.title) },
                    text = {
                        Column {
                            Row {
                                TextButton(onClick = AnimeScreenExternalSyntheticLambda27(imageModel, context, 0)) { Text(stringResource(MR.strings.action_share)) }
                                TextButton(onClick = AnimeScreenExternalSyntheticLambda27(imageModel, context, 1)) { Text(stringResource(MR.strings.action_save)) }
                            }
                            Row {
                                TextButton(onClick = { onEditCover(EditCoverAction.EDIT) }) { Text(stringResource(MR.strings.action_edit_cover)) }
                                // Delete is offered only while a custom cover exists, since only
                                // that can be removed.
                                if (isCustomCover) {
                                    TextButton(onClick = { onEditCover(EditCoverAction.DELETE) }) { Text(stringResource(MR.strings.action_delete)) }
                                }
                            }
                        }
                    },
                )
            }
            is AnimeScreenModel.Dialog.ChangeCategory -> ChangeCategoryDialog(
                dialog.initialSelection,
                screenModel::dismissDialog,
                // The categories themselves are edited from More → Categories.
                screenModel::dismissDialog,
            ) { include, exclude ->
                // The first commit's AnimeScreenLambda16: the checked categories, and into the library when not there yet.
                AnimeScreenLambda16(screenModel, dialog)(include, exclude)
                // The dialog is closed after AnimeScreenLambda16 has been given the included and
                // excluded categories.
                screenModel.dismissDialog()
            }
            is AnimeScreenModel.Dialog.DuplicateAnime -> DuplicateEntryDialog(
                onDismissRequest = screenModel::dismissDialog,
                onAllowDuplicate = screenModel::addToLibraryAllowingDuplicate,
                onOpenExisting = { navigator.push(AnimeScreen(dialog.duplicate.id, false)) },
                onMigrate = { AnimeScreenLambda17(screenModel, dialog, 1).invoke() },
                title = dialog.duplicate.title,
            )
            // The library's anime of the same title moves (or is copied) onto this one, whose screen stays.
            is AnimeScreenModel.Dialog.Migrate -> {
                // The migration model is remembered separately, and isMigrating is read from its
                // state on each recomposition.
                val migrateModel = rememberScreenModel { MigrateAnimeDialogScreenModel() }
                // The dialog is closed right after migrateAnime is called, without waiting for it
                // to finish.
                MigrateAnimeDialog(
                    newAnime = dialog.newAnime,
                    isMigrating = migrateModel.state.collectAsStateWithLifecycle().value.isMigrating,
                    onDismissRequest = screenModel::dismissDialog,
                    onMigrate = { replace ->
                        migrateModel.migrateAnime(dialog.oldAnime, dialog.newAnime, replace)
                        screenModel.dismissDialog()
                    },
                )
            }
            is AnimeScreenModel.Dialog.DeleteEpisodes -> AlertDialog(
                onDismissRequest = screenModel::dismissDialog,
                text = { Text(androidxStringResource(R.string.action_delete_downloads)) },
                confirmButton = {
                    TextButton(
                        onClick = {
                            AnimeScreenLambda17(screenModel, dialog, 0).invoke()
                            screenModel.dismissDialog()
                        },
                    ) { Text(stringResource(MR.strings.action_ok)) }
                },
                dismissButton = { TextButton(onClick = screenModel::dismissDialog) { Text(stringResource(MR.strings.action_cancel)) } },
            )
            is AnimeScreenModel.Dialog.SelectDubbing -> DubbingSelectionDialog(
                dialog.dubbings,
                dialog.preferences,
                screenModel::dismissDialog,
                screenModel::savePlaybackSelection,
            )
            is AnimeScreenModel.Dialog.Tracking -> AlertDialog(
                onDismissRequest = screenModel::dismissDialog,
                title = { Text(stringResource(MR.strings.track)) },
                text = { Text(dialog.remoteIds.joinToString("\n") { (tracker, id) -> "$tracker: ${id ?: "—"}" }) },
                confirmButton = { TextButton(onClick = screenModel::dismissDialog) { Text(stringResource(MR.strings.action_ok)) } },
            )
            // Opened from the header's Filter button; each change goes straight to one of the
            // model's episode setters.
            AnimeScreenModel.Dialog.SettingsSheet -> EpisodeSettingsDialog(
                onDismissRequest = screenModel::dismissDialog,
                anime = anime,
                downloadedOnly = success.downloadedOnly,
                onDownloadFilterChanged = screenModel::setDownloadedFilter,
                onUnseenFilterChanged = screenModel::setUnseenFilter,
                onBookmarkedFilterChanged = screenModel::setBookmarkedFilter,
                onFillermarkedFilterChanged = screenModel::setFillermarkedFilter,
                onSortModeChanged = screenModel::setSorting,
                onDisplayModeChanged = screenModel::setDisplayMode,
                onSetAsDefault = screenModel::setEpisodeSettingsAsDefault,
            )
            // Opened only from the season settings button, which Seasons-type anime show; every
            // change goes to the model's season setters.
            AnimeScreenModel.Dialog.SeasonSettingsSheet -> SeasonSettingsDialog(
                onDismissRequest = screenModel::dismissDialog,
                anime = anime,
                downloadedOnly = success.downloadedOnly,
                onDownloadedChange = screenModel::setSeasonDownloadedFilter,
                onSortChange = screenModel::setSeasonSorting,
                onDisplayModeChange = screenModel::setSeasonDisplayMode,
                onGridSizeChange = screenModel::setSeasonGridSize,
                onUnseenChange = screenModel::setSeasonUnseenFilter,
                onStartedChange = screenModel::setSeasonStartedFilter,
                onCompletedChange = screenModel::setSeasonCompletedFilter,
                onBookmarkedChange = screenModel::setSeasonBookmarkedFilter,
                onFillermarkedChange = screenModel::setSeasonFillermarkedFilter,
                onDisplayFlagChange = screenModel::setSeasonDisplayFlag,
                onProgressTypeChange = screenModel::setSeasonProgressType,
                onSetAsDefault = screenModel::setSeasonSettingsAsDefault,
            )
            null -> Unit
        }
    }

    companion object {
        /** The anime's web page, when its source is a web site; null otherwise or when the source can't give it. */
        fun getAnimeUrl(anime: Anime?, source: AnimeSource?): String? {
            // Without an anime there is no page to link.
            anime ?: return null
            // Only an AnimeHttpSource can give a web URL; any other source gives null, which hides
            // the web view, share and copy buttons.
            val httpSource = source as? AnimeHttpSource ?: return null
            // Any exception from the source while building the URL becomes null, so a failing
            // source hides the web buttons instead of breaking the header.
            return try {
                httpSource.getAnimeUrl(anime.toSAnime())
            } catch (e: Exception) {
                null
            }
        }
    }
}

/**
 * A search of the anime's source for [query]: the source's catalogue the anime was opened from is
 * popped back to (the first commit's AnimeScreenLambda0) and gives way to one with the query; else one is opened.
 */
private fun searchSource(navigator: Navigator, sourceId: Long, query: String, classId: Int) {
    // navigator.items runs from the bottom of the stack up, so this finds the lowest browse screen
    // for this source.
    val browse = navigator.items.filterIsInstance<BrowseAnimeSourceScreen>().firstOrNull { it.sourceId == sourceId }
    if (browse != null) {
        // popUntil removes screens from the top until the predicate accepts one; replace then
        // swaps that top screen for a new browse screen that carries the query.
        navigator.popUntil { AnimeScreenLambda0(browse, classId)(it) as Boolean }
        navigator.replace(BrowseAnimeSourceScreen(sourceId, query))
    } else {
        // When no browse screen of this source is on the stack, the search is pushed on top, so
        // Back returns to this anime.
        navigator.push(BrowseAnimeSourceScreen(sourceId, query))
    }
}

/** What the row says of its episode's download: queued, its progress, saved or failed. */
@Composable
private fun animeDownloadLabel(item: EpisodeList.Item): String? = when (item.downloadState) {
    // The when has no else and covers every AnimeDownload.State, so adding a state means handling
    // it here before the code compiles.
    AnimeDownload.State.NOT_DOWNLOADED -> null
    AnimeDownload.State.QUEUE -> androidxStringResource(R.string.entry_download_queued)
    // The progress value fills the format argument of the downloading string.
    AnimeDownload.State.DOWNLOADING -> androidxStringResource(R.string.entry_downloading, item.downloadProgress)
    AnimeDownload.State.DOWNLOADED -> stringResource(MR.strings.label_downloaded)
    AnimeDownload.State.ERROR -> androidxStringResource(R.string.entry_download_error)
}
