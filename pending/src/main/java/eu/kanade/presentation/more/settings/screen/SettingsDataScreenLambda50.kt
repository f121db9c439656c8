/*
 * Bundles three captured values with a numeric selector and, when invoked with no arguments, runs
 * one of eight settings actions. Depending on the selector, it launches a coroutine block, clears
 * trusted extensions, starts a Google Drive sign-in, saves a download speed limit, logs out of a
 * tracker, or saves a custom list mapping as JSON. Both constructors fill the same three untyped
 * fields, but in different parameter orders, so each caller must put values in the slots its
 * branch casts them back from. A value of the wrong type fails with a ClassCastException only when
 * invoke runs.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tadami.aurora.R
import dev.icerock.moko.resources.desc.Utils
import eu.kanade.domain.extension.anime.interactor.TrustAnimeExtension
import eu.kanade.domain.extension.manga.interactor.TrustMangaExtension
import eu.kanade.domain.track.service.TrackPreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.tachiyomi.data.sync.service.GoogleDriveService
import eu.kanade.tachiyomi.data.track.Tracker
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.core.common.util.lang.launchNonCancellable
import tachiyomi.domain.download.service.DownloadPreferences
import tachiyomi.i18n.MR

/**
 * Settings callback whose behaviour is selected by [classId].
 */
class SettingsDataScreenLambda50 : () -> Any? {
    /**
     * Any value other than 0 to 6 falls to the last branch, which saves the list mapping.
     */
    val classId: Int
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(first: Any?, second: Any?, context: Context, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        third = context
    }

    /**
     * Positional arguments are stored as first, third, second, so the second argument lands in
     * third; through this constructor, branch 5 would take (preferences, speed state, flag state,
     * 5).
     */
    constructor(first: Any?, third: Any?, second: Any?, classId: Int) {
        this.classId = classId
        this.first = first
        this.third = third
        this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                val scope = first as CoroutineScope
                val state = second as MutableState<Boolean>
                val context = third as Context
                // The flag is cleared before the block is launched, so it is already false while
                // the block runs.
                state.value = false
                scope.launchNonCancellable(SettingsDataScreenGetCloudSyncGroup2Lambda(context, null))
                Unit
            }
            1 -> {
                val scope = first as CoroutineScope
                val context = third as Context
                val preferences = second as UiPreferences
                scope.launch(block = SettingsAdvancedScreenGetPreferences1Lambda(context, preferences, null))
                Unit
            }
            2 -> {
                val scope = first as CoroutineScope
                val manager = second as TrackerManager
                val context = third as Context
                scope.launchIO(SettingsTrackingScreenGetPreferences24Lambda(manager, context, null))
                Unit
            }
            3 -> {
                val mangaExtension = first as TrustMangaExtension
                val animeExtension = second as TrustAnimeExtension
                val context = third as Context
                // Deletes the stored trusted-extension preference for both manga and anime;
                // nothing here reloads running state, and the toast only asks for a restart.
                mangaExtension.preferences.trustedExtensions().delete()
                animeExtension.preferences.trustedExtensions().delete()
                context.toast(MR.strings.requires_app_restart)
                Unit
            }
            4 -> {
                val service = first as GoogleDriveService
                val launcher = second as ManagedActivityResultLauncher<Any?, *>
                val context = third as Context
                // A failing launch is caught so the click does not throw; when the exception has
                // no message, a fixed text is used instead.
                try {
                    launcher.launch(service.signInIntent)
                } catch (e: Exception) {
                    val message = e.message ?: "Google Drive OAuth credentials are not configured"
                    val args = listOf<Any>(message)
                    val resources = Utils.resourcesForContext(context)
                    val formatArgs = Utils.processArgs(context, args)
                    // The localized template is formatted with the message, then every backslash
                    // is turned into a double quote, so the text say \hi\ becomes say "hi".
                    context.toast(
                        resources.getString(R.string.google_drive_login_failed, *formatArgs)
                            .replace("\\", "\""),
                    )
                }
                Unit
            }
            5 -> {
                val preferences = first as DownloadPreferences
                val speedState = third as MutableIntState
                val flagState = second as MutableState<Boolean>
                // The speed is read from the state at click time and written to the
                // download_speed_limit key before the flag is cleared.
                preferences.preferenceStore.getInt(0, "download_speed_limit").set(speedState.intValue)
                flagState.value = false
                Unit
            }
            6 -> {
                val tracker = first as Tracker
                val function = second as () -> Any?
                val context = third as Context
                // The order is logout, then the callback, then the toast, so the callback runs
                // with the tracker already logged out.
                tracker.logout()
                function.invoke()
                context.toast(MR.strings.logout_success)
                Unit
            }
            else -> {
                val preferences = first as TrackPreferences
                val function = third as () -> Any?
                val state = second as MutableState<Map<String, String>>
                // The key falls back to "{}" when unset; it is overwritten with the whole current
                // map as a JSON object, so a map of a to b becomes {"a":"b"}. The callback runs
                // only after the write.
                val mappingPreference = preferences.preferenceStore.getString("novel_updates_custom_list_mapping", "{}")
                val value = state.value
                mappingPreference.set(
                    Json.encodeToString(MapSerializer(String.serializer(), String.serializer()), value),
                )
                function.invoke()
                Unit
            }
        }
    }
}
