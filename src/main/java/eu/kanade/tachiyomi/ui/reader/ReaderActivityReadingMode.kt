/*
 * Rebuilds the reader's viewer for the manga's resolved reading mode. The old viewer is destroyed
 * and its views are removed, and the auto-webtoon caches are cleared. The new viewer is then
 * published in view model state, and its view is added with insets and touch handling applied. A
 * reading-mode toast may follow, then a fresh loading indicator is added and the postponed enter
 * transition starts.
 */
package eu.kanade.tachiyomi.ui.reader

import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderProgressIndicator
import eu.kanade.tachiyomi.ui.reader.viewer.Viewer
import eu.kanade.tachiyomi.ui.reader.viewer.pager.L2RPagerViewer
import eu.kanade.tachiyomi.ui.reader.viewer.pager.R2LPagerViewer
import eu.kanade.tachiyomi.ui.reader.viewer.pager.VerticalPagerViewer
import eu.kanade.tachiyomi.ui.reader.viewer.webtoon.WebtoonViewer
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.flow.update
import logcat.LogPriority
import logcat.logcat
import tachiyomi.i18n.MR

/**
 * Sets the reader viewer depending on the reading mode for the current manga.
 */
internal fun ReaderActivity.setMangaReadingMode() {
    val currentViewer = viewModel.state.value.viewer

    val readingMode = viewModel.getMangaReadingMode(true)
    val newViewer: Viewer = when (ReadingMode.fromPreference(readingMode)) {
        // DEFAULT means the value was not resolved to a concrete mode, so error() fails fast with
        // an IllegalStateException.
        ReadingMode.DEFAULT -> error("Preference value must be resolved: $readingMode")
        ReadingMode.LEFT_TO_RIGHT -> L2RPagerViewer(this)
        ReadingMode.RIGHT_TO_LEFT -> R2LPagerViewer(this)
        ReadingMode.VERTICAL -> VerticalPagerViewer(this)
        // The two WebtoonViewer branches differ only in the boolean flag, which separates webtoon
        // from continuous vertical.
        ReadingMode.WEBTOON -> WebtoonViewer(this, true)
        ReadingMode.CONTINUOUS_VERTICAL -> WebtoonViewer(this, false)
    }

    if (!isEInkMode) {
        // Only read outside e-ink mode; the value itself is not used
        window.sharedElementEnterTransition
    }

    setOrientation(viewModel.getMangaOrientation(true))

    // Destroy current viewer if it exists
    if (currentViewer != null) {
        // Destroying comes before removing the views. On the first call there is no viewer, so
        // nothing is removed.
        currentViewer.destroy()
        binding.viewerContainer.removeAllViews()
    }
    // Both auto-webtoon caches are emptied on every viewer change, including the first.
    viewModel.autoWebtoonPageIndexes.clear()
    viewModel.autoWebtoonPageDimensions.clear()

    viewModel.mutableState.update {
        it.copy(viewer = newViewer)
    }
    updateViewerInset(
        readerPreferences.fullscreen().get(),
        readerPreferences.cutoutShort().get(),
        viewModel.state.value.menuVisible,
    )
    newViewer.view.setOnTouchListener { _, event -> newViewer.handleGenericMotionEvent(event) }
    val newView = newViewer.view
    binding.viewerContainer.addView(newView)
    // Show reading mode
    val showReadingMode = readerPreferences.preferenceStore.getBoolean("pref_show_reading_mode", true).get()
    // 4 is the preference value of the webtoon reading mode
    val showingReadingModeToast = if (showReadingMode) {
        // With no manga loaded this yields false, so the plain reading-mode toast shows instead of
        // the auto-webtoon one.
        viewModel.manga?.let { manga ->
            viewModel.getMangaReadingMode(true) == 4 &&
                viewModel.getAutoWebtoonReadingMode(manga) == 4
        } ?: false
    } else {
        false
    }

    if (showingReadingModeToast) {
        toast(MR.strings.reader_auto_webtoon_mode_enabled)
    } else if (showReadingMode) {
        val read = viewModel.getMangaReadingMode(true)
        try {
            // Cancelling the earlier toast keeps repeated mode changes from stacking messages. An
            // ArrayIndexOutOfBoundsException during the lookup is logged as a warning, not
            // propagated.
            readingModeToast?.cancel()
            readingModeToast = toast(ReadingMode.fromPreference(read).stringRes)
        } catch (e: ArrayIndexOutOfBoundsException) {
            logcat(LogPriority.WARN) { "Unknown reading mode: $read" }
        }
    }

    // A new indicator is created on every call, and setChapters later removes it from the
    // container.
    loadingIndicator = ReaderProgressIndicator(this)
    binding.readerContainer.addView(loadingIndicator)

    startPostponedEnterTransition()
}
