/*
 * Hosts the mpv player and its Compose controls. onCreate creates and initializes mpv, pushes the
 * saved subtitle and delay settings, and registers itself for position, duration, pause and
 * track-list changes. Then, if the view model holds no episode, it loads the episode and hands its
 * hosters to the view model. setVideo either passes the video to an outside app, or parks it in
 * pendingTracks and asks mpv to load it. When mpv reports the file loaded, the parked video's
 * subtitle and audio tracks are added. mpv callbacks reach the view model on the UI thread.
 */
package eu.kanade.tachiyomi.ui.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import tachiyomi.presentation.core.util.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.tachiyomi.animesource.model.Video
import eu.kanade.tachiyomi.ui.main.initExternalAnime
import eu.kanade.tachiyomi.ui.player.controls.PlayerControls
import eu.kanade.tachiyomi.util.system.toast
import `is`.xyz.mpv.MPVLib
import kotlinx.coroutines.launch
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import tachiyomi.i18n.aniyomi.AYMR
import uy.kohesive.injekt.injectLazy

/**
 * The anime player: the episode from its intent, its hosters from the anime's source, the chosen
 * video played through mpv (is.xyz.mpv.MPVLib), with Compose controls over it.
 */
class PlayerActivity : ComponentActivity(), MPVLib.EventObserver {

    /**
     * The view model outlives configuration changes, which is why onCreate checks currentEpisode
     * before loading again.
     */
    val viewModel by viewModels<PlayerViewModel> { PlayerViewModelProviderFactory(this) }
    private val uiPreferences: UiPreferences by injectLazy()

    /**
     * Read from the current intent on each access; -1 when the extra is absent.
     */
    val animeId: Long get() = intent.getLongExtra(EXTRA_ANIME, -1)
    val episodeId: Long get() = intent.getLongExtra(EXTRA_EPISODE, -1)

    /** The video whose subtitle and audio tracks are added once mpv has loaded it. */
    @Volatile
    private var pendingTracks: Video? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // create and init run before the property writes and observers below, which all act on
        // that mpv instance.
        MPVLib.create(this)
        MPVLib.init()
        applySubtitlePreferences()
        // Events can arrive from here on, even before setContent, so each handler posts to the UI
        // thread before touching the view model.
        MPVLib.addObserver(this)
        MPVLib.observeProperty("time-pos", MPVLib.mpvFormat.MPV_FORMAT_DOUBLE)
        MPVLib.observeProperty("duration", MPVLib.mpvFormat.MPV_FORMAT_DOUBLE)
        MPVLib.observeProperty("pause", MPVLib.mpvFormat.MPV_FORMAT_FLAG)
        // track-list is observed with no format, so only its name arrives, through the name-only
        // eventProperty.
        MPVLib.observeProperty("track-list", MPVLib.mpvFormat.MPV_FORMAT_NONE)

        setContent {
            val appTheme by uiPreferences.appTheme().collectAsState()
            val eInkProfile by uiPreferences.eInkProfile().collectAsState()
            AuroraTheme(appTheme = appTheme, eInkProfile = eInkProfile) {
                PlayerControls(viewModel, onBack = ::finish)
            }
        }

        // After recreation the view model already has an episode, so loading is skipped and
        // playback goes on from its state.
        if (viewModel.currentEpisode.value == null) {
            lifecycleScope.launch {
                try {
                    val result = viewModel.init(animeId, episodeId)
                    val hosters = result.hosterList
                    // A null hoster list stops loading with a toast but leaves the activity open.
                    // A thrown error is logged and toasted, and the activity finishes.
                    if (hosters == null) {
                        toast(AYMR.strings.no_available_videos)
                        return@launch
                    }
                    viewModel.loadHosters(result.source, hosters, -1, -1)
                } catch (e: Throwable) {
                    logcat(LogPriority.ERROR, e) { "Player failed to open episode $episodeId" }
                    toast(e.message)
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag marks the player as in front; achievement banners queued while it is set show
        // once onPause clears it.
        eu.kanade.presentation.achievement.components.AchievementBannerManager.isInReaderOrPlayer = true
    }

    override fun onPause() {
        // Progress is flushed each time the activity leaves the foreground, before the rest of
        // pausing runs.
        viewModel.flushProgress()
        super.onPause()
        // Unlock banners queued while here show now.
        eu.kanade.presentation.achievement.components.AchievementBannerManager.setInReaderOrPlayer()
    }

    override fun onDestroy() {
        // The observer is removed before mpv is destroyed, so teardown sends no further callbacks
        // to this activity.
        MPVLib.removeObserver(this)
        MPVLib.destroy()
        super.onDestroy()
    }

    /** Plays [video] from [startSeconds]; its subtitle and audio tracks follow once it has loaded. */
    fun setVideo(video: Video, startSeconds: Double) {
        // With the external extra set, mpv never loads the video: the anime and episode are
        // loaded, the chooser is started, and this activity finishes.
        if (intent.getBooleanExtra(EXTRA_EXTERNAL, false)) {
            // Handed to an outside player app, from the saved position.
            lifecycleScope.launch {
                initExternalAnime(animeId, episodeId)
                startActivity(ExternalIntents.externalIntents.getExternalIntent(video, startSeconds))
                finish()
            }
            return
        }
        // pendingTracks is written under the same lock that event reads it with. replace drops the
        // current file, and start= begins playback at startSeconds.
        synchronized(this) { pendingTracks = video }
        MPVLib.command(arrayOf("loadfile", video.videoUrl, "replace", "start=$startSeconds"))
    }

    /** Pushes the saved subtitle look to mpv. */
    private fun applySubtitlePreferences() {
        // The subtitle look comes partly from typed preferences and partly from keys read straight
        // from the preference store with their defaults.
        val preferences = viewModel.subtitlePreferences
        val store = preferences.preferenceStore
        MPVLib.setPropertyString("sub-font", store.getString("pref_subtitle_font", "Sans Serif").get())
        MPVLib.setPropertyInt("sub-font-size", store.getInt(55, "pref_subtitles_font_size").get())
        MPVLib.setPropertyBoolean("sub-bold", store.getBoolean("pref_bold_subtitles", false).get())
        MPVLib.setPropertyBoolean("sub-italic", store.getBoolean("pref_italic_subtitles", false).get())
        MPVLib.setPropertyInt("sub-border-size", store.getInt(3, "pref_sub_border_size").get())
        MPVLib.setPropertyInt("sub-shadow-offset", store.getInt(0, "sub_shadow_offset").get())
        MPVLib.setPropertyString("sub-justify", preferences.subtitleJustification().get().value)
        MPVLib.setPropertyString("sub-border-style", preferences.borderStyleSubtitles().get().value)
        MPVLib.setPropertyString("sub-color", preferences.textColorSubtitles().get().toMpvColor())
        MPVLib.setPropertyString("sub-border-color", preferences.borderColorSubtitles().get().toMpvColor())
        MPVLib.setPropertyString("sub-back-color", preferences.backgroundColorSubtitles().get().toMpvColor())
        // Delays are stored in milliseconds and mpv takes seconds, so 250 becomes 0.25.
        MPVLib.setPropertyDouble("sub-delay", store.getInt("pref_subtitles_delay", 0).get() / 1000.0)
        MPVLib.setPropertyDouble("audio-delay", viewModel.audioPreferences.preferenceStore.getInt("pref_audio_delay", 0).get() / 1000.0)
    }

    // mpv's events arrive on its own thread.

    override fun eventProperty(property: String) {
        // Only track-list uses the name-only callback, and each change refreshes the view model's
        // tracks.
        if (property == "track-list") runOnUiThread { viewModel.onTracksChanged() }
    }

    /**
     * No Long or String property is observed, so these two handlers do nothing.
     */
    override fun eventProperty(property: String, value: Long) = Unit

    override fun eventProperty(property: String, value: Boolean) {
        if (property == "pause") runOnUiThread { viewModel.onPausedChanged(value) }
    }

    override fun eventProperty(property: String, value: String) = Unit

    /**
     * Any other double property is posted to the UI thread too but matches no branch.
     */
    override fun eventProperty(property: String, value: Double) {
        runOnUiThread {
            when (property) {
                "time-pos" -> viewModel.onPositionChanged(value)
                "duration" -> viewModel.onDurationChanged(value)
            }
        }
    }

    override fun event(eventId: Int) {
        // Only file-loaded is handled, and chapters are reloaded for each loaded file.
        if (eventId != MPVLib.mpvEventId.MPV_EVENT_FILE_LOADED) return
        runOnUiThread { viewModel.loadChapters() }
        // The parked video is used only when its URL equals mpv's current path, and it is cleared
        // when taken, so tracks are added once. Example: setVideo(A), then setVideo(B) before A
        // loads. When A loads, path is A's URL but pendingTracks holds B, so nothing is added
        // until B loads.
        val video = synchronized(this) {
            pendingTracks?.takeIf { it.videoUrl == MPVLib.getPropertyString("path") }?.also { pendingTracks = null }
        } ?: return
        // These commands run on mpv's thread. Each passes the track language as both title and
        // language, and auto adds the track without forcing it selected.
        video.subtitleTracks.forEach { MPVLib.command(arrayOf("sub-add", it.url, "auto", it.lang, it.lang)) }
        video.audioTracks.forEach { MPVLib.command(arrayOf("audio-add", it.url, "auto", it.lang, it.lang)) }
    }

    companion object {
        private const val EXTRA_ANIME = "animeId"
        private const val EXTRA_EPISODE = "episodeId"
        private const val EXTRA_EXTERNAL = "external"

        /**
         * FLAG_ACTIVITY_CLEAR_TOP closes the activities above a player already in the task, so the
         * intent goes to that player rather than stacking a second one on top.
         */
        fun newIntent(context: Context, animeId: Long?, episodeId: Long?): Intent =
            Intent(context, PlayerActivity::class.java).apply {
                putExtra(EXTRA_ANIME, animeId)
                putExtra(EXTRA_EPISODE, episodeId)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
    }
}

/** mpv's colour form of an ARGB int: #AARRGGBB. */
fun Int.toMpvColor(): String = "#%08X".format(this)
