/*
 * Wraps two no-argument click handlers in one class, chosen by groupOrdinal. Ordinal 0 closes a
 * dialog flag, deletes the translated copy of the chapter whose id sits in state, and then clears
 * that id. Ordinal 1 reads a chapter count from the text held in action and calls a download
 * callback with NEXT, that count and the chosen format.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import kotlin.text.toIntOrNull
import rikka.sui.Sui
import tachiyomi.core.common.util.lang.launchIO

/**
 * Only the two public constructors reach this one. They fix the ordinal, so screen holds a
 * NovelScreenModel for ordinal 0 and the three-argument download callback for ordinal 1.
 */
class NovelScreenLambda42 private constructor(
    private val action: MutableState<Any?>,
    private val state: MutableState<Any?>,
    private val screen: Any,
    private val groupOrdinal: Int,
) : () -> Unit {

    constructor(action: MutableState<Any?>, state: MutableState<Any?>, model: NovelScreenModel) :
        this(action, state, model, 0)

    constructor(function: (Any?, Any?, Any?) -> Any?, action: MutableState<Any?>, state: MutableState<Any?>) :
        this(action, state, function, 1)

    override fun invoke() {
        when (groupOrdinal) {
            0 -> {
                val novelScreenModel = screen as NovelScreenModel
                val mutableState = action
                val mutableState2 = state
                // The flag is cleared before anything else, so the dialog closes even when no
                // chapter id is set or no chapter matches.
                mutableState.value = false
                val chapter = mutableState2.value as Long?
                if (chapter != null) {
                    val chapterId = chapter.toLong()
                    val successState = novelScreenModel.getSuccessState()
                    if (successState != null) {
                        val novel = successState.novel
                        // Looks the id up in the currently loaded chapters. If the screen has no
                        // success state or the id is not in the list, nothing is deleted, but the
                        // id is still cleared below.
                        val novelChapter = successState.chapters.firstOrNull { it.id == chapterId }
                        if (novelChapter != null) {
                            // The format is read per novel, so the deletion targets the translated
                            // file in the format chosen for this novel.
                            val format = novelScreenModel.novelReaderPreferences.translatedDownloadFormat(novel.id)
                            // Runs directly on the calling thread. Only after it returns are the
                            // follow-up coroutine and the status refresh started.
                            novelScreenModel.novelTranslatedDownloadManager.deleteTranslatedChapter(
                                novel,
                                novelChapter,
                                format,
                            )
                            Sui.getScreenModelScope(novelScreenModel)
                                .launchIO(NovelScreenModelDeleteTranslatedChapter(novelScreenModel, null))
                            novelScreenModel.refreshChapterActionStatesAsync(100L)
                        }
                    }
                }
                // Reached on every ordinal 0 call, so the pending chapter id never outlives one
                // click.
                mutableState2.value = null
            }
            else -> {
                val onDownload = screen as (Any?, Any?, Any?) -> Any?
                val mode = action.value as String
                // Non-numeric text ends the call with no download. Otherwise the count is raised
                // to at least 1, so "12" gives 12 while "0" and "-5" both give 1.
                val count = mode.toIntOrNull()
                if (count == null) {
                    return
                }
                onDownload(
                    NovelDownloadAction.NEXT,
                    maxOf(1, count),
                    state.value as NovelTranslatedDownloadFormat?,
                )
            }
        }
    }
}
