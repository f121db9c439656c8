/*
 * Bundles many small no-argument callbacks into one Function0. The constructor stores a selector
 * and two captured objects. invoke casts those objects to the types the chosen branch expects,
 * then runs that branch. Callers must pair each classId with objects of exactly the types its
 * branch casts to, or the casts fail with ClassCastException. Branches forward a field of second
 * to a callback held in first, write preferences, or call a screen model, and two of them return a
 * built object.
 */
package eu.kanade.tachiyomi

import android.content.Context
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import talnerio.core.common.torrent.TorrentPreferences
import cafe.adriel.voyager.core.stack.SnapshotStateStack
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc
import eu.kanade.domain.base.BasePreferences
import eu.kanade.presentation.more.settings.screen.about.DonationOption
import eu.kanade.presentation.more.settings.screen.about.OpenSourceLibraryLicenseScreen
import eu.kanade.presentation.more.settings.screen.player.editor.PlayerSettingsEditorScreenModel
import eu.kanade.presentation.more.storage.StorageItem
import eu.kanade.presentation.series.manga.MangaSeriesReadingTarget
import eu.kanade.presentation.series.novel.NovelSeriesReadingTarget
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorRecord
import eu.kanade.tachiyomi.data.track.mangaupdates.MangaUpdatesApi
import eu.kanade.tachiyomi.data.track.mangaupdates.MangaUpdatesInterceptor
import eu.kanade.tachiyomi.di.PreferenceModule
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import eu.kanade.tachiyomi.ui.browse.anime.extension.AnimeExtensionsScreenModel
import eu.kanade.tachiyomi.ui.reader.setting.ReaderOrientation
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.ui.reader.setting.ReaderSettingsScreenModel
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import eu.kanade.tachiyomi.ui.updates.anime.AnimeUpdatesItem
import eu.kanade.tachiyomi.ui.updates.manga.MangaUpdatesItem
import eu.kanade.tachiyomi.util.system.copyToClipboard
import eu.kanade.tachiyomi.util.system.toast
import kotlin.jvm.internal.Ref
import logcat.LogPriority
import logcat.logcat
import priverix.domain.extensionrepo.model.ExtensionRepo
import okhttp3.OkHttpClient
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.data.achievement.handler.FeatureUsageCollector
import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.presentation.core.util.AppHaptics
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.get

/**
 * Shared no-argument action; [classId] selects which action runs on the two captured values.
 */
class `AppActionLambda`(
    private val `classId`: Int,
    private val first: Any?,
    private val second: Any?,
) : Function0<Any> {

    /**
     * Puts the enum value in first and the preference in second. Branches 11 to 13 read them in
     * that order.
     */
    constructor(preference: Preference<*>, value: Enum<*>, classId: Int) : this(classId, value, preference)

    @Suppress("UNCHECKED_CAST")
    public override fun invoke(): Any {
        when (`classId`) {
            0 -> {
                // Branch 0 logs through logcat called on the app, which takes its tag from the App
                // class. It then stores 189 in the integer preference.
                val app = first as App
                val preference = second as Preference<Int>
                app.logcat(LogPriority.VERBOSE) { "Updating last version to 189" }
                preference.set(189)
            }
            1 -> (first as (Any?) -> Any?)((second as LibraryUpdateErrorRecord).id)
            2 -> (first as (Any?) -> Any?)(second as LibraryUpdateErrorMedia)
            3 -> {
                val collector = first as FeatureUsageCollector
                val handler = second as AchievementHandler
                // A feature with no recorded count reads as 0, so a fresh collector leads to ten
                // tracking calls.
                val count = collector.featureCounts.getOrDefault(AchievementEvent.Feature.LOGO_CLICK, 0)
                // Track the clicks still missing to reach ten
                val remaining = (10 - count).coerceAtLeast(0)
                // For example, a count of 3 gives seven trackFeatureUsed calls, and a count of 12
                // is clamped to zero calls.
                repeat(remaining) {
                    handler.trackFeatureUsed(AchievementEvent.Feature.LOGO_CLICK)
                }
            }
            4 -> (first as UriHandler).openUri((second as OpenSourceLibraryLicenseScreen).website)
            5 -> (first as UriHandler).openUri((second as DonationOption).value)
            6 -> {
                val repo = first as ExtensionRepo
                val context = second as Context
                // The copied text is the repo base URL with the index file name appended. It is
                // passed as both arguments of copyToClipboard.
                val url = repo.baseUrl + "/index.min.json"
                context.copyToClipboard(url, url)
            }
            // Reads element when the action runs, not when it is built, so later writes to the ref
            // are seen.
            7 -> (first as (Any?) -> Any?)((second as Ref.IntRef).element)
            8 -> {
                val preferences = first as TorrentPreferences
                val state = second as MutableState<Boolean>
                // Sets the notice-shown and enable flags to true, then sets the captured Boolean
                // state to false.
                preferences.torrServerShownNotice().set(true)
                preferences.torrServerEnable().set(true)
                state.value = false
            }
            9 -> {
                val model = first as PlayerSettingsEditorScreenModel
                val fileName = second as String
                val selectedType = model.selectedType
                // createDirectory runs on the MPV config directory with the selected type's
                // directory name, and findFile then looks up fileName there. A null anywhere in
                // this chain leaves file null.
                val file = model.storageManager.getMPVConfigDirectory()
                    ?.createDirectory(selectedType.value.directoryName)
                    ?.findFile(fileName)
                // The items are refreshed only after a successful delete. A missing file or a
                // failed delete shows the error toast instead.
                if (file != null && file.delete()) {
                    model.updateItems(selectedType.value)
                } else {
                    val context = model.context
                    context.toast(
                        StringDesc.Resource(StringResource(com.tadami.aurora.R.string.editor_delete_error))
                            .toString(context)
                            .replace("\\", "\""),
                    )
                }
            }
            10 -> (first as (Any?) -> Any?)((second as StorageItem).id)
            // second holds the preference and first the new value, matching the secondary
            // constructor's order.
            11 -> (second as Preference<ReaderPreferences.FlashColor>).set(first as ReaderPreferences.FlashColor)
            12 -> (second as Preference<ReaderPreferences.BottomBarPosition>)
                .set(first as ReaderPreferences.BottomBarPosition)
            13 -> (second as Preference<ReaderPreferences.NavigatorHeight>)
                .set(first as ReaderPreferences.NavigatorHeight)
            14 -> (first as (Any?) -> Any?)(second as ReaderPreferences.TappingInvertMode)
            15 -> (first as ReaderSettingsScreenModel).onChangeOrientation(second as ReaderOrientation)
            16 -> (first as ReaderSettingsScreenModel).onChangeReadingMode(second as ReadingMode)
            17 -> {
                // A null target makes this branch do nothing; otherwise the two-argument callback
                // gets the manga and its chapter.
                val target = first as MangaSeriesReadingTarget?
                if (target != null) {
                    (second as (Any?, Any?) -> Any?)(target.manga, target.chapter)
                }
            }
            18 -> {
                // Same as branch 17, but passes the novel and its chapter.
                val target = first as NovelSeriesReadingTarget?
                if (target != null) {
                    (second as (Any?, Any?) -> Any?)(target.novel, target.chapter)
                }
            }
            // The !! throws NullPointerException when the picker has no selected date, so this
            // action must only run after a date is chosen.
            19 -> (first as (Any?) -> Any?)((second as DatePickerState).selectedDateMillis!!)
            20 -> (first as (Any?) -> Any?)((second as AnimeUpdatesItem).update.animeId)
            21 -> {
                // The callback receives the anime id first and the episode id second.
                val item = second as AnimeUpdatesItem
                (first as (Any?, Any?) -> Any?)(item.update.animeId, item.update.episodeId)
            }
            22 -> (first as (Any?) -> Any?)((second as MangaUpdatesItem).update.mangaId)
            23 -> {
                // The callback receives the manga id first and the chapter id second.
                val item = second as MangaUpdatesItem
                (first as (Any?, Any?) -> Any?)(item.update.mangaId, item.update.chapterId)
            }
            24 -> {
                val haptics = first as AppHaptics
                val handler = second as UriHandler
                // The haptic tap fires before the page is opened.
                haptics.tap()
                handler.openUri("https://talnerio.org/docs/guides/troubleshooting/#cloudflare")
            }
            25 -> {
                val stack = first as SnapshotStateStack<*>
                // With a single screen left, the captured fallback runs instead of a pop, so this
                // branch never empties the stack.
                if (stack.size == 1) {
                    (second as () -> Any?)()
                } else {
                    stack.pop()
                }
            }
            26 -> {
                val api = first as MangaUpdatesApi
                val interceptor = second as MangaUpdatesInterceptor
                // newBuilder starts from the API client's settings, so the returned client adds
                // the interceptor while api.client itself stays unchanged.
                return api.client.newBuilder()
                    .addInterceptor(interceptor)
                    .build()
            }
            27 -> {
                val module = first as PreferenceModule
                val registrar = second as InjektRegistrar
                // The PreferenceStore is looked up from the registrar each time the action runs
                // and paired with the module's app.
                return BasePreferences(module.app, registrar.get<PreferenceStore>())
            }
            28 -> {
                val model = first as AnimeExtensionsScreenModel
                model.extensionManager.uninstallExtension(second as AnimeExtension)
            }
            else -> (first as (Any?) -> Any?)(second as AnimeExtension.Available)
        }
        // Reached by every branch that does not return early.
        return Unit
    }
}
