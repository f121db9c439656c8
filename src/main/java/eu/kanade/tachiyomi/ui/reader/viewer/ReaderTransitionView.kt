/*
 * Builds the centred text shown between two chapters from a ChapterTransition: for Prev the
 * current and previous chapter names, for Next the finished and next ones, one per line. When
 * there is no chapter on that side, Prev shows only a no-previous message, and Next shows the
 * finished chapter plus a no-next message.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import eu.kanade.tachiyomi.ui.reader.model.ChapterTransition
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.i18n.MR

/** The text between two chapters: the one finished, the one that comes (or that none does). */
class ReaderTransitionView(context: Context) : LinearLayout(context) {

    private val text = TextView(context).also {
        it.gravity = Gravity.CENTER
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    fun bind(transition: ChapterTransition, downloadManager: MangaDownloadManager, manga: Manga?) {
        val from = transition.from.chapter.name
        // Null when the transition has no chapter on that side.
        val to = transition.to?.chapter
        text.text = when (transition) {
            is ChapterTransition.Prev -> if (to == null) {
                stringResource(context, MR.strings.transition_no_previous)
            } else {
                "${stringResource(context, MR.strings.transition_current)} $from\n" +
                    "${stringResource(context, MR.strings.transition_previous)} ${to.name}"
            }
            is ChapterTransition.Next -> if (to == null) {
                "${stringResource(context, MR.strings.transition_finished)} $from\n" +
                    stringResource(context, MR.strings.transition_no_next)
            } else {
                // The download lookup needs the manga's title and source as well as the chapter's
                // name and scanlator; without a manga it is skipped and no arrow is added.
                val downloaded = manga != null && downloadManager.isChapterDownloaded(to.name, to.scanlator, manga.title, manga.source)
                "${stringResource(context, MR.strings.transition_finished)} $from\n" +
                    "${stringResource(context, MR.strings.transition_next)} ${to.name}" + if (downloaded) " ↓" else ""
            }
        }
    }
}
