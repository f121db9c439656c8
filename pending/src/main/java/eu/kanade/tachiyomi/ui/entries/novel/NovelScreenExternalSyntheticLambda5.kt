/*
 * Runs one of six callbacks chosen by type, casting the two captured values and the argument as
 * that type requires. Types 0 and 1 launch coroutines, types 2 and 3 write Compose state, type 4
 * adds chapter picker rows to a LazyListScope, and any other type is a predicate. A value of the
 * wrong kind fails at its cast with a ClassCastException.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenExternalSyntheticLambda25
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import rikka.sui.Sui
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter

/**
 * Callbacks for the novel screen and the download chapter picker.
 * The last type is a predicate and returns a [Boolean]; the others return [Unit].
 */
class NovelScreenExternalSyntheticLambda5(
    val type: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any {
    override fun invoke(obj: Any?): Any {
        when (type) {
            0 -> {
                val scope = first as CoroutineScope
                val navigator = second as Navigator
                val item = obj as SuggestionItem
                scope.launch {
                    openSuggestion(navigator, item)
                }
            }
            1 -> {
                // A null URI returns Unit at once, before the screen model or context is read.
                val uri = obj as Uri? ?: return Unit
                val screenModel = first as NovelCoverScreenModel
                val context = second as Context
                // Without a loaded novel there is nothing to edit, so the call returns early here
                // too.
                val novel = screenModel.state.value as Novel? ?: return Unit

                Sui.getScreenModelScope(screenModel).launchIO {
                    NovelCoverScreenModelEditCover(context, uri, novel, screenModel)
                }
            }
            2 -> {
                val lastSelectedItemIndex = first as MutableState<Long?>
                val isSelectingRange = second as MutableState<Boolean>
                val index = obj as Long
                // Stores the index as the last selected item and switches range selection on; both
                // states are overwritten on every call.
                lastSelectedItemIndex.value = index
                isSelectingRange.value = true
            }
            3 -> {
                val context = first as Context
                val epubMediaFolderUri = second as MutableState<String?>
                val uri = obj as Uri?
                if (uri != null) {
                    try {
                        // Asks for a persistable read and write grant; if the system refuses with
                        // a SecurityException, the URI string is still stored below.
                        context.contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                        )
                    } catch (_: SecurityException) {
                        // ignored
                    }
                    epubMediaFolderUri.value = uri.toString()
                }
            }
            4 -> {
                val chapters = first as List<NovelChapter>
                val selectedIndices = second as MutableState<Set<Int>>
                val scope = obj as LazyListScope
                val chapterKey = AnimeScreenExternalSyntheticLambda25(29)
                // Each row's key comes from chapterKey, and Compose requires lazy list keys to be
                // unique, so chapters sharing a key would fail. An empty chapter list adds no
                // rows.
                scope.items(
                    count = chapters.size,
                    key = { index -> chapterKey(chapters[index]) },
                    contentType = { null },
                ) { index ->
                    NovelDownloadChapterPickerItem(
                        selectedIndices = selectedIndices,
                        chapters = chapters,
                        index = index,
                    )
                }
            }
            else -> {
                // True for the active chapter or any queued one: with activeChapterId 5, chapter 5
                // matches; with it null, only membership in queuedChapterIds counts.
                val activeChapterId = first as Long?
                val screenModel = second as NovelScreenModel
                val chapter = obj as NovelChapter

                // Active chapter or already queued for download
                return (activeChapterId != null && chapter.id == activeChapterId) ||
                    chapter.id in screenModel.queuedChapterIds
            }
        }
        // Every branch except the predicate reaches here, so those calls return Unit.
        return Unit
    }
}
