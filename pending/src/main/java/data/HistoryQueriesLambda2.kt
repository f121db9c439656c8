/*
 * Dispatches one of many unrelated callbacks by classId, each working on the two captured values
 * first and second plus the argument passed to invoke. The branches cover history cursor mappers,
 * writes to the WorkManager tables over an SQLiteConnection, Compose state updates, lazy-list item
 * builders, drawing and placement steps, preference setters, player-editor file actions, download
 * checks, and summary notifications for anime, manga and novel library updates. All casts are
 * unchecked, so whoever creates an instance must pair the classId with captured values and an
 * input of exactly the types that branch casts to; otherwise invoke throws ClassCastException.
 * Most branches return Unit, while the mappers, the state update, the lifecycle effect, the cached
 * draw and the download checks return their results.
 */
package data

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.activity.`ComponentActivity$$ExternalSyntheticLambda5`
import androidx.compose.foundation.`IndicationKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.OuterPlacementScope
import androidx.compose.ui.layout.Placeable
import androidx.core.app.NotificationCompat
import androidx.glance.getTotalChangedRows
import androidx.lifecycle.LifecycleOwner
import androidx.sqlite.SQLiteConnection
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkName
import androidx.work.impl.model.WorkNameDao_Impl
import androidx.work.impl.model.WorkTag
import androidx.work.impl.model.WorkTagDao_Impl
import app.cash.sqldelight.driver.android.AndroidCursor
import cafe.adriel.voyager.navigator.Navigator
import coil.util._Bitmaps
import com.tadami.aurora.R
import dev.chrisbanes.haze.`HazeEffectNode$$ExternalSyntheticLambda0`
import dev.icerock.moko.resources.desc.StringDesc
import eu.kanade.presentation.entries.anime.components.EpisodeDownloadAction
import eu.kanade.presentation.entries.components.aurora.`AuroraSuggestionsRowKt$$ExternalSyntheticLambda7`
import eu.kanade.presentation.entries.components.aurora.`AuroraSuggestionsRowKt$AuroraSuggestionsContent$lambda$0$0$$inlined$itemsIndexed$default$1`
import eu.kanade.presentation.entries.components.aurora.`AuroraSuggestionsRowKt$AuroraSuggestionsContent$lambda$0$0$$inlined$itemsIndexed$default$2`
import eu.kanade.presentation.entries.components.aurora.`AuroraSuggestionsRowKt$AuroraSuggestionsContent$lambda$0$0$$inlined$itemsIndexed$default$3`
import eu.kanade.presentation.entries.manga.components.ChapterDownloadAction
import eu.kanade.presentation.library.components.GlowContourUnifiedBlendSpec
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.more.settings.screen.player.editor.EditorListItem
import eu.kanade.presentation.more.settings.screen.player.editor.EditorListType
import eu.kanade.presentation.more.settings.screen.player.editor.PlayerSettingsEditorScreenModel
import eu.kanade.presentation.more.settings.screen.player.editor.codeeditor.CodeEditScreen
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import eu.kanade.tachiyomi.data.library.anime.AnimeLibraryUpdateNotifier
import eu.kanade.tachiyomi.data.library.manga.MangaLibraryUpdateNotifier
import eu.kanade.tachiyomi.data.library.novel.NovelLibraryUpdateJob
import eu.kanade.tachiyomi.data.library.novel.NovelLibraryUpdateNotifier
import eu.kanade.tachiyomi.data.updater.AppUpdateJob
import eu.kanade.tachiyomi.di.`AppModule$$ExternalSyntheticLambda116`
import eu.kanade.tachiyomi.ui.entries.anime.EpisodeList
import eu.kanade.tachiyomi.ui.entries.manga.ChapterList
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.player.settings.GesturePreferences
import eu.kanade.tachiyomi.ui.updates.`UpdatesTabKt$$ExternalSyntheticLambda6`
import eu.kanade.tachiyomi.util.lang.chop
import eu.kanade.tachiyomi.util.system.toast
import io.opencensus.internal.`Utils$$ExternalSyntheticCheckNotZero0`
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import rikka.sui.Sui
import tachiyomi.core.common.preference.CheckboxState
import tachiyomi.data.DateColumnAdapter
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.release.service.AppUpdatePreferences

/**
 * Shared callbacks; [classId] selects the body, [first] and [second] are the values it captured.
 */
public class HistoryQueriesLambda2(
    public val classId: Int,
    public val first: Any?,
    public val second: Any?,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Branches ending in Unit return it explicitly, so every path yields a value for the Any?
        // result.
        return when (classId) {
            // Maps a history row with the captured four-argument mapper. Column 2 may be NULL,
            // which gives a null lastRead; otherwise DateColumnAdapter decodes it to a Date.
            // Columns 0, 1 and 3 throw on NULL.
            0 -> {
                val mapper = first as (Any?, Any?, Any?, Any?) -> Any?
                val cursor = input as AndroidCursor
                val id = cursor.getLong(0)!!
                val chapterId = cursor.getLong(1)!!
                val lastRead = cursor.getLong(2)?.let { DateColumnAdapter.decode(it) }
                val timeRead = cursor.getLong(3)!!
                mapper(id, chapterId, lastRead, timeRead)
            }
            // Inserts the captured WorkName through the DAO's insert adapter on the connection
            // passed in; the caller owns that connection and any transaction around it.
            1 -> {
                val dao = first as WorkNameDao_Impl
                val workName = second as WorkName
                val connection = input as SQLiteConnection
                dao.__insertAdapterOfWorkName.insert(connection, workName)
                Unit
            }
            // Writes the state enum as the int from Sui.stateToInt. These androidx.sqlite bind
            // indices are 1-based, unlike the 0-based SQLDelight binds elsewhere in this package.
            2 -> {
                val state = first as WorkInfo.State
                val id = second as String
                val connection = input as SQLiteConnection
                val statement = connection.prepare("UPDATE workspec SET state=? WHERE id=?")
                try {
                    statement.bindLong(1, Sui.stateToInt(state).toLong())
                    statement.bindText(2, id)
                    statement.step()
                    // The value is read after step() and before close() and becomes the branch's
                    // result, so callers get a changed-row count rather than Unit.
                    getTotalChangedRows(connection)
                } finally {
                    // Closing in finally releases the statement even when binding or stepping
                    // throws.
                    statement.close()
                }
            }
            // Stores the captured Data as a blob encoded by _Bitmaps.toByteArrayInternalV1; unlike
            // the state update, this branch returns Unit and reports no row count.
            3 -> {
                val output = first as Data
                val id = second as String
                val connection = input as SQLiteConnection
                val statement = connection.prepare("UPDATE workspec SET output=? WHERE id=?")
                try {
                    statement.bindBlob(1, _Bitmaps.toByteArrayInternalV1(output))
                    statement.bindText(2, id)
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            // Same as the WorkName insert, but for a WorkTag through the tag DAO's adapter.
            4 -> {
                val dao = first as WorkTagDao_Impl
                val workTag = second as WorkTag
                val connection = input as SQLiteConnection
                dao.__insertAdapterOfWorkTag.insert(connection, workTag)
                Unit
            }
            // Three-column history mapper with no time_read column; column 2 is handled for NULL
            // the same way as in the four-column case.
            5 -> {
                val mapper = first as (Any?, Any?, Any?) -> Any?
                val cursor = input as AndroidCursor
                val id = cursor.getLong(0)!!
                val chapterId = cursor.getLong(1)!!
                val lastRead = cursor.getLong(2)?.let { DateColumnAdapter.decode(it) }
                mapper(id, chapterId, lastRead)
            }
            // Same mapping as case 0, under its own classId.
            6 -> {
                val mapper = first as (Any?, Any?, Any?, Any?) -> Any?
                val cursor = input as AndroidCursor
                val id = cursor.getLong(0)!!
                val chapterId = cursor.getLong(1)!!
                val lastRead = cursor.getLong(2)?.let { DateColumnAdapter.decode(it) }
                val timeRead = cursor.getLong(3)!!
                mapper(id, chapterId, lastRead, timeRead)
            }
            // Forwards the captured state to the captured onChange; the input is ignored.
            7 -> {
                val onChange = first as (CheckboxState.State<*>) -> Unit
                val state = second as CheckboxState.State<*>
                onChange(state)
                Unit
            }
            // Attaches an observer built from owner and state and removes it in onDispose, so the
            // observer leaves the lifecycle when the effect leaves composition or restarts on new
            // keys; without that removal it would outlive the composable. The
            // DisposableEffectResult from onDispose is the branch's value.
            8 -> {
                val owner = first as LifecycleOwner
                val state = second as MutableState<*>
                val scope = input as DisposableEffectScope
                val observer = `ComponentActivity$$ExternalSyntheticLambda5`(1, owner, state)
                owner.lifecycle.addObserver(observer)
                scope.onDispose { owner.lifecycle.removeObserver(observer) }
            }
            // Resets both the drag accumulator and the float state to zero; the input is ignored.
            9 -> {
                val dragAmount = first as Ref.FloatRef
                val state = second as MutableFloatState
                dragAmount.element = 0.0f
                state.floatValue = 0.0f
                Unit
            }
            // Wraps the single episode in a one-element list so that the batch download callback
            // also serves per-item actions.
            10 -> {
                val onDownload = first as (List<EpisodeList.Item>, EpisodeDownloadAction) -> Unit
                val item = second as EpisodeList.Item
                val action = input as EpisodeDownloadAction
                onDownload(listOf(item), action)
                Unit
            }
            // Registers one lazy item per suggestion. The keys, content types and content are all
            // built over the same list, so the count and the per-index lookups agree, and an empty
            // list adds nothing. The cast to LazyListIntervalContent throws if the scope is
            // another implementation.
            11 -> {
                val suggestions = first as List<*>
                val onItemClick = second as Function1<*, *>
                val scope = input as LazyListScope
                val key = `AuroraSuggestionsRowKt$$ExternalSyntheticLambda7`(14)
                val size = suggestions.size
                val itemKey =
                    `AuroraSuggestionsRowKt$AuroraSuggestionsContent$lambda$0$0$$inlined$itemsIndexed$default$1`(key, suggestions)
                val itemContentType =
                    `AuroraSuggestionsRowKt$AuroraSuggestionsContent$lambda$0$0$$inlined$itemsIndexed$default$2`(suggestions)
                val itemContent =
                    `AuroraSuggestionsRowKt$AuroraSuggestionsContent$lambda$0$0$$inlined$itemsIndexed$default$3`(
                        suggestions,
                        onItemClick,
                    )
                (scope as LazyListIntervalContent).items(
                    size,
                    itemKey,
                    itemContentType,
                    ComposableLambdaImpl(itemContent, true, 2039820996),
                )
                Unit
            }
            // Adds one item per entry string in list order; no key is passed, so duplicate strings
            // still get separate items.
            12 -> {
                val entries = first as List<String>
                val selected = second as SnapshotStateList<*>
                val scope = input as LazyListScope
                for (entry in entries) {
                    val content = `IndicationKt$$ExternalSyntheticLambda1`(25, selected, entry)
                    scope.item(content = ComposableLambdaImpl(content, true, 1727015235))
                }
                Unit
            }
            // Chapter counterpart of the episode download wrapper: one item is wrapped in a list
            // for the batch callback.
            13 -> {
                val onDownload = first as (List<ChapterList.Item>, ChapterDownloadAction) -> Unit
                val item = second as ChapterList.Item
                val action = input as ChapterDownloadAction
                onDownload(listOf(item), action)
                Unit
            }
            // Advances the captured checkbox state to next() at its position. indexOf uses equals
            // and finds the first match, and -1 leaves the list untouched. A fresh list is
            // assigned instead of mutating the old one, so the MutableState sees a new value and
            // recomposes. Example: [A, B, C] with state B becomes [A, B.next(), C].
            14 -> {
                val state = first as CheckboxState.State<*>
                val states = second as MutableState<List<CheckboxState.State<*>>>
                val index = states.value.indexOf(state)
                if (index != -1) {
                    val list = states.value.toMutableList()
                    list[index] = state.next() as CheckboxState.State<*>
                    states.value = list.toList()
                }
                Unit
            }
            // The gradient is built in the cache scope, so it is remade only when the cache is
            // invalidated, for example on a size change. The brush stays transparent down to 78%
            // of the height and then ramps to the accent color; a topCarryGlowAlpha of 0.5 gives
            // alpha 0.35 at the bottom edge.
            15 -> {
                val colors = first as AuroraColors
                val spec = second as GlowContourUnifiedBlendSpec
                val scope = input as CacheDrawScope
                val gradient = Brush.verticalGradient(
                    0.0f to Color.Transparent,
                    0.78f to Color.Transparent,
                    1.0f to colors.accent.copy(alpha = spec.topCarryGlowAlpha * 0.7f),
                    endY = scope.size.height,
                )
                scope.onDrawBehind(`HazeEffectNode$$ExternalSyntheticLambda0`(gradient, 16))
            }
            // Stores the chosen interval first, then schedules the update job with that same
            // value.
            16 -> {
                val preferences = first as AppUpdatePreferences
                val context = second as Context
                val interval = input as Int
                preferences.preferenceStore.getInt(-1, "pref_app_update_interval").set(interval)
                AppUpdateJob.setupTask(context, interval)
                Unit
            }
            // Stores the intro length and then sets the captured Boolean state to false.
            17 -> {
                val preferences = first as GesturePreferences
                val state = second as MutableState<Boolean>
                val introLength = input as Int
                preferences.preferenceStore.getInt(85, "pref_default_intro_length").set(introLength)
                state.value = false
                Unit
            }
            // Builds the target from the MPV config directory, the selected type's subdirectory
            // and the captured file name. A null anywhere in that chain, or a renameTo that
            // returns false, shows the rename error toast. Only a successful rename reloads the
            // item list for the selected type.
            18 -> {
                val model = first as PlayerSettingsEditorScreenModel
                val fileName = second as String
                val newName = input as String
                val selectedType = model.selectedType
                val mpvConfigDirectory = model.storageManager.getMPVConfigDirectory()
                val directory = mpvConfigDirectory?.createDirectory((selectedType.value as EditorListType).directoryName)
                val file = directory?.createFile(fileName)
                if (file != null && file.renameTo(newName)) {
                    model.updateItems(selectedType.value as EditorListType)
                } else {
                    val context = model.context
                    context.toast(
                        `Utils$$ExternalSyntheticCheckNotZero0`.`m$1`(
                            StringDesc.Companion,
                            context,
                            R.string.editor_rename_error,
                            "\\",
                            "\"",
                        ),
                    )
                }
                Unit
            }
            // Opens the code editor on a path relative to the config directory; directory name
            // scripts and item a.lua give scripts/a.lua.
            19 -> {
                val model = first as PlayerSettingsEditorScreenModel
                val navigator = second as Navigator
                val item = input as EditorListItem
                val name = item.name
                val path = (model.selectedType.value as EditorListType).directoryName + "/" + name
                navigator.push(CodeEditScreen(path))
                Unit
            }
            // True adds the entry's key to the selection and false removes one occurrence of it;
            // the entry's value is not used.
            20 -> {
                val selected = first as SnapshotStateList<Any?>
                val entry = second as Map.Entry<*, *>
                if (input as Boolean) {
                    selected.add(entry.key)
                } else {
                    selected.remove(entry.key)
                }
                Unit
            }
            // Adds one item per entry of the preference's entries map, in that map's iteration
            // order.
            21 -> {
                val preference = first as Preference.PreferenceItem.MultiSelectListPreference
                val selected = second as SnapshotStateList<*>
                val scope = input as LazyListScope
                for (entry in preference.entries.entries) {
                    val content = `UpdatesTabKt$$ExternalSyntheticLambda6`(7, selected, entry)
                    scope.item(content = ComposableLambdaImpl(content, true, 68462045))
                }
                Unit
            }
            // Places the container at the origin and offsets the overlay by integer halves of both
            // sizes. A 400 by 800 container and a 100 by 60 overlay give x = 200 - 50 = 150 and y
            // = 200 - 30 = 170.
            22 -> {
                val container = first as Placeable
                val overlay = second as Placeable
                val scope = input as OuterPlacementScope
                with(scope) {
                    container.placeRelative(0, 0)
                    // Centered horizontally, vertically around a quarter of the container
                    overlay.placeRelative(
                        container.width / 2 - overlay.width / 2,
                        container.height / 4 - overlay.height / 2,
                    )
                }
                Unit
            }
            // Selects the category at the given index; an index outside the array throws
            // ArrayIndexOutOfBoundsException.
            23 -> {
                val onSelect = first as (Category) -> Unit
                onSelect((second as Array<Category>)[input as Int])
                Unit
            }
            // Fills the whole draw area with the captured ARGB int; a null blend mode falls back
            // to SrcOver.
            24 -> {
                val color = first as Int
                val blendMode = second as BlendMode?
                val scope = input as DrawScope
                scope.drawRect(color = Color(color), blendMode = blendMode ?: BlendMode.SrcOver)
                Unit
            }
            // Returns whether the chapter with the given id is downloaded for the captured novel.
            25 -> (first as NovelDownloadManager).isChapterDownloaded(second as Novel, input as Long)
            // Fills the builder for the summary notification of new episodes. The title is a fixed
            // localized string, and the text depends on how many updates there are and whether the
            // security preference hides content.
            26 -> {
                val notifier = first as AnimeLibraryUpdateNotifier
                val updates = second as CopyOnWriteArrayList<Pair<Anime, *>>
                val builder = input as NotificationCompat.Builder
                val context = notifier.context
                val securityPreferences = notifier.securityPreferences
                builder.setContentTitle(
                    `Utils$$ExternalSyntheticCheckNotZero0`.`m$1`(
                        StringDesc.Companion,
                        context,
                        R.string.notification_new_episodes,
                        "\\",
                        "\"",
                    ),
                )
                // Only a single update with visible content shows its title, shortened by
                // chop(45). A single hidden update, and any other count, shows the plural count
                // instead; for example, 3 updates show a count of 3.
                if (updates.size == 1 && !securityPreferences.hideNotificationContent().get()) {
                    builder.setContentText(updates.first().first.title.chop(45))
                } else {
                    builder.setContentText(
                        context.resources.getQuantityString(
                            R.plurals.notification_new_episodes_summary,
                            updates.size,
                            updates.size,
                        ),
                    )
                    // The newline-joined list of all updates goes into the expanded text only when
                    // content is not hidden.
                    if (!securityPreferences.hideNotificationContent().get()) {
                        builder.setStyle(
                            NotificationCompat.BigTextStyle().bigText(
                                updates.joinToString("\n", transform = `AppModule$$ExternalSyntheticLambda116`(6)),
                            ),
                        )
                    }
                }
                builder.setSmallIcon(R.drawable.ic_ani)
                builder.setLargeIcon(notifier.notificationBitmap)
                builder.setGroup("eu.kanade.tachiyomi.NEW_EPISODES")
                // GROUP_ALERT_SUMMARY makes this summary the member of the group that alerts, not
                // the child notifications.
                builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                builder.setGroupSummary(true)
                builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                // CLEAR_TOP together with SINGLE_TOP brings back a running MainActivity instead of
                // stacking a new one; the action tells it what to show.
                val intent = Intent(context, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.action = "eu.kanade.tachiyomi.SHOW_RECENTLY_UPDATED"
                // FLAG_IMMUTABLE is required on Android 12 and later; FLAG_UPDATE_CURRENT with
                // request code 0 reuses one PendingIntent and refreshes its contents.
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    ),
                )
                // Tapping the notification dismisses it.
                builder.setAutoCancel(true)
                Unit
            }
            // Chapter counterpart of the episode notification: the steps are the same, and only
            // the strings, the group key and the list transform differ.
            27 -> {
                val notifier = first as MangaLibraryUpdateNotifier
                val updates = second as CopyOnWriteArrayList<Pair<Manga, *>>
                val builder = input as NotificationCompat.Builder
                val context = notifier.context
                val securityPreferences = notifier.securityPreferences
                builder.setContentTitle(
                    `Utils$$ExternalSyntheticCheckNotZero0`.`m$1`(
                        StringDesc.Companion,
                        context,
                        R.string.notification_new_chapters,
                        "\\",
                        "\"",
                    ),
                )
                if (updates.size == 1 && !securityPreferences.hideNotificationContent().get()) {
                    builder.setContentText(updates.first().first.title.chop(45))
                } else {
                    builder.setContentText(
                        context.resources.getQuantityString(
                            R.plurals.notification_new_chapters_summary,
                            updates.size,
                            updates.size,
                        ),
                    )
                    if (!securityPreferences.hideNotificationContent().get()) {
                        builder.setStyle(
                            NotificationCompat.BigTextStyle().bigText(
                                updates.joinToString("\n", transform = `AppModule$$ExternalSyntheticLambda116`(9)),
                            ),
                        )
                    }
                }
                builder.setSmallIcon(R.drawable.ic_ani)
                builder.setLargeIcon(notifier.notificationBitmap)
                builder.setGroup("eu.kanade.tachiyomi.NEW_CHAPTERS")
                builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                builder.setGroupSummary(true)
                builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                val intent = Intent(context, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.action = "eu.kanade.tachiyomi.SHOW_RECENTLY_UPDATED"
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    ),
                )
                builder.setAutoCancel(true)
                Unit
            }
            // Checks the download state through the job's novel download manager, using the
            // chapter's id.
            28 -> {
                val job = first as NovelLibraryUpdateJob
                val novel = second as Novel
                val chapter = input as NovelChapter
                job.novelDownloadManager.isChapterDownloaded(novel, chapter.id)
            }
            else -> {
                // Novel notification. Unlike the anime and manga branches, it never reads
                // hideNotificationContent: it always shows the count and always adds the full
                // list. It also sets no large icon, alert behavior or priority.
                val notifier = first as NovelLibraryUpdateNotifier
                val updates = second as CopyOnWriteArrayList<*>
                val builder = input as NotificationCompat.Builder
                val context = notifier.context
                builder.setContentTitle(
                    `Utils$$ExternalSyntheticCheckNotZero0`.`m$1`(
                        StringDesc.Companion,
                        context,
                        R.string.notification_new_chapters,
                        "\\",
                        "\"",
                    ),
                )
                builder.setContentText(
                    context.resources.getQuantityString(
                        R.plurals.notification_new_chapters_summary,
                        updates.size,
                        updates.size,
                    ),
                )
                builder.setSmallIcon(R.drawable.ic_ani)
                builder.setStyle(
                    NotificationCompat.BigTextStyle().bigText(
                        updates.joinToString("\n", transform = `AppModule$$ExternalSyntheticLambda116`(11)),
                    ),
                )
                builder.setGroup("eu.kanade.tachiyomi.NEW_NOVEL_CHAPTERS")
                builder.setGroupSummary(true)
                val intent = Intent(context, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.action = "eu.kanade.tachiyomi.SHOW_RECENTLY_UPDATED"
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    ),
                )
                builder.setAutoCancel(true)
                Unit
            }
        }
    }
}
