/*
 * A function object of type (Composer, Int) -> Unit that stores every argument for one call to
 * MangaScreenAuroraImpl, so Compose can run that screen again with the same inputs. Invoking it
 * passes the stored values back in their declared order. After them come the given composer and
 * five change-flag words, each passed through updateChangedFlags. No state changes between calls;
 * each invocation rebuilds the same argument list from the fields.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreenModel
import java.time.Instant
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.library.service.LibraryPreferences

/**
 * Only changed1 to changed4 are kept as fields. The plain changed parameter is accepted but not
 * stored, so invoke cannot read it. Field order mirrors the parameter order of
 * MangaScreenAuroraImpl because invoke passes everything by position.
 */
class MangaScreenAuroraLambda5(
    val success: MangaScreenModel.State.Success,
    val snackbarHostState: SnackbarHostState,
    val instant: Instant,
    val hasMissingChaptersWarning: Boolean,
    val chapterSwipeStartAction: LibraryPreferences.ChapterSwipeAction,
    val chapterSwipeEndAction: LibraryPreferences.ChapterSwipeAction,
    val showBackgroundAblur: () -> Unit,
    val onClick: (Manga) -> Unit,
    val onChapterSelected: (Any?, Any?) -> Unit,
    val editManga: () -> Unit,
    val openCollectionForManga: () -> Unit,
    val toggleFavorite: () -> Unit,
    val enableFavoriteHaptics: () -> Unit,
    val getCoverHeight: (Boolean) -> Unit,
    val hasCustomCover: () -> Unit,
    val openWebView: Boolean,
    val openCoverPreview: Map<String, Pair<String?, String?>>,
    val saveCoverFileToPostOnClick: String,
    val previousChapterName: (List<Any>) -> Unit,
    val skipChapter: () -> Unit,
    val openIntent: () -> Unit,
    val onFetchNextMangaClicked: (List<Long>, Long) -> Unit,
    val onPreviousMangaClicked: (Any) -> Unit,
    val onDispose: () -> Unit,
    val onClickReadRandomManga: () -> Unit,
    val chapterId: () -> Unit,
    val currentChapterId: (Any?) -> Unit,
    val title: () -> Unit,
    val offset: () -> Unit,
    val exception: () -> Unit,
    val error: () -> Unit,
    val onBackClicked: (Any?, Any?) -> Unit,
    val backgroundPlayer: (Any?, Any?) -> Unit,
    val entry: (Any?) -> Unit,
    val mark: (Any?) -> Unit,
    val messageId: (Any?, Any?) -> Unit,
    val chaptersUpdated: (Any?, Any?, Any?, Any?) -> Unit,
    val value: (Any?) -> Unit,
    val backgroundPlayerView: () -> Unit,
    val onResume: () -> Unit,
    val isYtdlp: Boolean,
    val status: String,
    val description: () -> Unit,
    val context: () -> Unit,
    val position: () -> Unit,
    val intent: () -> Unit,
    val showReadingModeChangedPrompt: (Any?) -> Unit,
    val offsetX: (Any?) -> Unit,
    changed: Int,
    val changed1: Int,
    val changed2: Int,
    val changed3: Int,
    val changed4: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        // Every argument is positional. Many fields share the type () -> Unit, so swapping two of
        // them in either list still compiles but wires callbacks to the wrong actions. The first
        // flag word is always updateChangedFlags(1). Only the last four come from stored values.
        MangaScreenAuroraImpl(
            success,
            snackbarHostState,
            instant,
            hasMissingChaptersWarning,
            chapterSwipeStartAction,
            chapterSwipeEndAction,
            showBackgroundAblur,
            onClick,
            onChapterSelected,
            editManga,
            openCollectionForManga,
            toggleFavorite,
            enableFavoriteHaptics,
            getCoverHeight,
            hasCustomCover,
            openWebView,
            openCoverPreview,
            saveCoverFileToPostOnClick,
            previousChapterName,
            skipChapter,
            openIntent,
            onFetchNextMangaClicked,
            onPreviousMangaClicked,
            onDispose,
            onClickReadRandomManga,
            chapterId,
            currentChapterId,
            title,
            offset,
            exception,
            error,
            onBackClicked,
            backgroundPlayer,
            entry,
            mark,
            messageId,
            chaptersUpdated,
            value,
            backgroundPlayerView,
            onResume,
            isYtdlp,
            status,
            description,
            context,
            position,
            intent,
            showReadingModeChangedPrompt,
            offsetX,
            composer,
            updateChangedFlags(1),
            updateChangedFlags(changed1),
            updateChangedFlags(changed2),
            updateChangedFlags(changed3),
            updateChangedFlags(changed4),
        )
    }
}
