/*
 * Runs one of five two-argument lambdas picked by classId. They draw a cancel text button, a
 * download action row, plain text, a back icon button, or build a chapter set. Only branch 3 reads
 * both arguments and returns data. The other branches ignore p1 and p2 and return Unit after
 * emitting UI.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.Navigator
import data.HistoryQueriesLambda2
import eu.kanade.presentation.util.NavigatorLambda2
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Shared body for several two-argument lambdas; [classId] selects which one runs.
 */
class NovelScreenLambda3(private val payload: Any?, private val classId: Int) : Function2<Any?, Any?, Any?>
{
    // Always runs the download action row; the second argument is ignored.
    constructor(action: DownloadActionItem, flags: Int) : this(action as Any?, 1)

    /**
     * A payload or argument that does not match the branch's expected type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any?
    {
        return when (classId) {
            0 -> {
                // The payload is the click handler and is passed to the button unchanged.
                val onClick = payload as () -> Unit
                TextButton(onClick = onClick) {
                    Text(text = stringResource(MR.strings.action_cancel))
                }
                Unit
            }

            1 -> {
                val action = payload as DownloadActionItem
                DownloadActionRow(action)
                Unit
            }

            2 -> {
                val text = payload as String
                Text(text = text)
                Unit
            }

            3 -> {
                val downloadManager = payload as NovelDownloadManager
                // p1 must be the Novel and p2 the chapter list. Both are cast without null checks.
                val novel = p1 as Novel
                val chapters = p2 as List<*>
                // Each chapter is first mapped, then kept or dropped by a filter built with
                // downloadManager and novel. toSet removes duplicates, and an empty list gives an
                // empty set.
                chapters.asSequence()
                    .map(NavigatorLambda2(26))
                    .filter(HistoryQueriesLambda2(25, downloadManager, novel))
                    .toSet()
            }

            else -> {
                val navigator = payload as Navigator
                // remember is keyed on navigator, so the click handler is created again only when
                // the navigator changes.
                IconButton(
                    onClick = remember(navigator) { NovelScreenClassLambda53(navigator, 2) },
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                        contentDescription = null,
                    )
                }
                Unit
            }
        }
    }
}
