/*
 * Holds the player screen's state as StateFlows the UI observes, and turns mpv's reports
 * (duration, position, pause, tracks, chapters) into those flows. init loads the anime, source and
 * episode on IO. loadHosters then resets the error and selection and runs the hoster loading in
 * one job, which each new call cancels; loadVideo marks per-video states and hands the address to
 * the activity, turning a torrent into the local server's link first. Each new whole second from
 * onPositionChanged goes through onSecondReached, which updates the skip stamp and keeps progress
 * on the episode object, marking it seen past the progress preference. Pauses, clicks and episode
 * changes save that progress, except in incognito.
 */
package eu.kanade.tachiyomi.ui.player

import talnerio.core.common.torrent.TorrentPreferences
import talnerio.core.common.torrent.TorrentServerUtils
import eu.kanade.tachiyomi.data.torrent.service.TorrentServerService
import eu.kanade.tachiyomi.ui.player.utils.AniSkipApi
import eu.kanade.tachiyomi.ui.player.utils.Stamp
import eu.kanade.tachiyomi.data.track.TrackerManager
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import dev.icerock.moko.resources.StringResource
import eu.kanade.domain.base.BasePreferences
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.model.Hoster
import eu.kanade.tachiyomi.animesource.model.Video
import eu.kanade.tachiyomi.data.database.models.anime.Episode
import eu.kanade.tachiyomi.data.database.models.anime.toDbEpisode
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.ui.player.controls.components.IndexedSegment
import eu.kanade.tachiyomi.ui.player.subtitle.translation.PlayerSubtitleTranslationTrack
import eu.kanade.tachiyomi.ui.player.subtitle.translation.PlayerSubtitleTranslationUiState
import eu.kanade.tachiyomi.ui.player.subtitle.translation.SubtitleTranslationCoordinator
import eu.kanade.tachiyomi.ui.player.controls.EpisodeListItem
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterState
import eu.kanade.tachiyomi.ui.player.loader.EpisodeLoader
import eu.kanade.tachiyomi.ui.player.settings.AudioPreferences
import eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences
import eu.kanade.tachiyomi.ui.player.settings.SubtitlePreferences
import `is`.xyz.mpv.MPVLib
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logcat.LogPriority
import logcat.logcat
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.core.common.util.system.logcat
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.history.anime.repository.AnimeHistoryRepository
import tachiyomi.domain.items.episode.model.EpisodeUpdate
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import tachiyomi.i18n.aniyomi.AYMR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import uy.kohesive.injekt.injectLazy

/**
 * The player's state: the anime and episode, the episode's hosters and their videos (one chosen
 * by the anime's playback preferences and played through mpv), the position mpv reports, the
 * open panel, and the progress it saves (the episode seen past the progress preference).
 */
class PlayerViewModel(
    val activity: PlayerActivity,
    val savedState: SavedStateHandle,
    private val sourceManager: AnimeSourceManager = Injekt.get(),
    private val animeRepository: AnimeRepository = Injekt.get(),
    private val episodeRepository: EpisodeRepository = Injekt.get(),
    private val historyRepository: AnimeHistoryRepository = Injekt.get(),
    private val preferenceStore: PreferenceStore = Injekt.get(),
    val playerPreferences: PlayerPreferences = Injekt.get(),
    val subtitlePreferences: SubtitlePreferences = Injekt.get(),
    val audioPreferences: AudioPreferences = Injekt.get(),
    private val basePreferences: BasePreferences = Injekt.get(),
    private val achievementEventBus: AchievementEventBus = Injekt.get(),
) : ViewModel() {

    /**
     * One entry per hoster, in the order loadHosters received them after filtering. Only Ready
     * entries carry per-video states, which setVideoState rewrites.
     */
    internal val _hosterState = MutableStateFlow<List<HosterState>>(emptyList())
    val hosterState: StateFlow<List<HosterState>> = _hosterState.asStateFlow()

    /**
     * The (hoster, video) indices of the video handed to mpv, where -1 to -1 means none.
     * loadHosters resets it before loading, and loadVideo checks it so it can return the old video
     * to READY.
     */
    private val _selectedHosterVideoIndex = MutableStateFlow(-1 to -1)
    val selectedHosterVideoIndex: StateFlow<Pair<Int, Int>> = _selectedHosterVideoIndex.asStateFlow()

    /**
     * For a torrent this is the copy carrying the local server's play link, not the source's
     * video. startSubtitleTranslation reads its subtitle tracks.
     */
    private val _currentVideo = MutableStateFlow<Video?>(null)
    val currentVideo: StateFlow<Video?> = _currentVideo.asStateFlow()

    /**
     * Its seen, last_second_seen and total_seconds fields are changed in place by onSecondReached
     * and read by saveWatchingProgress. changeEpisode replaces the whole object.
     */
    private val _currentEpisode = MutableStateFlow<Episode?>(null)
    val currentEpisode: StateFlow<Episode?> = _currentEpisode.asStateFlow()

    private val _currentAnime = MutableStateFlow<Anime?>(null)
    val currentAnime: StateFlow<Anime?> = _currentAnime.asStateFlow()

    /**
     * Set from the episode result's title by init and changeEpisode.
     */
    private val _title = MutableStateFlow("")
    val title: StateFlow<String> = _title.asStateFlow()

    /** Seconds, as mpv reports them. */
    private val _position = MutableStateFlow(0f)
    val position: StateFlow<Float> = _position.asStateFlow()
    /**
     * Also in seconds. 0 means not known yet: onDurationChanged relies on that to load AniSkip
     * once per file, and changeEpisode resets it.
     */
    private val _duration = MutableStateFlow(0f)
    val duration: StateFlow<Float> = _duration.asStateFlow()
    /**
     * Mirrors mpv's pause property. pauseUnpause writes the opposite of this value rather than
     * asking mpv.
     */
    private val _paused = MutableStateFlow(false)
    val paused: StateFlow<Boolean> = _paused.asStateFlow()

    /**
     * Only one panel shows at a time; Panels.None hides them all.
     */
    private val _panelShown = MutableStateFlow(Panels.None)
    val panelShown: StateFlow<Panels> = _panelShown.asStateFlow()

    /**
     * Track ids are mpv's own ids, not list positions.
     */
    private val _subtitleTracks = MutableStateFlow<List<VideoTrack>>(emptyList())
    val subtitleTracks: StateFlow<List<VideoTrack>> = _subtitleTracks.asStateFlow()
    private val _audioTracks = MutableStateFlow<List<VideoTrack>>(emptyList())
    val audioTracks: StateFlow<List<VideoTrack>> = _audioTracks.asStateFlow()
    /**
     * -1 means no track; selectSubtitle and selectAudio pass that to mpv as "no".
     */
    private val _selectedSubtitle = MutableStateFlow(-1)
    val selectedSubtitle: StateFlow<Int> = _selectedSubtitle.asStateFlow()
    private val _selectedAudio = MutableStateFlow(-1)
    val selectedAudio: StateFlow<Int> = _selectedAudio.asStateFlow()

    /** The message of a failed load, shown in place of the video. */
    private val _error = MutableStateFlow<String?>(null)
    /**
     * loadHosters clears it at the start of every load.
     */
    val error: StateFlow<String?> = _error.asStateFlow()

    /** Minutes left on the sleep timer; 0 when none runs. */
    private val _remainingTime = MutableStateFlow(0)
    /**
     * setSleepTimer's loop lowers it by one each minute until it reaches 0.
     */
    val remainingTime: StateFlow<Int> = _remainingTime.asStateFlow()

    /** Whether the torrent server's one-off notice shows (the state its confirm closes). */
    val torrentNotice = mutableStateOf(false)

    /**
     * showEpisodeList and showSleepTimerPicker set it, and dismissDialog returns it to None.
     */
    private val _dialog = MutableStateFlow<Dialogs>(Dialogs.None)
    val dialog: StateFlow<Dialogs> = _dialog.asStateFlow()

    /** The anime's episodes in watching order, for the episode list. */
    /** The episode's openings, endings and recaps from AniSkip; the one playing now, if any. */
    private val _skipStamps = MutableStateFlow<List<Stamp>>(emptyList())
    /**
     * Sorted by start time, so onSecondReached's firstOrNull finds the earliest stamp containing
     * the position.
     */
    val skipStamps: StateFlow<List<Stamp>> = _skipStamps.asStateFlow()
    /**
     * Recomputed every whole second; skipStamp clears it before seeking.
     */
    private val _currentStamp = MutableStateFlow<Stamp?>(null)
    val currentStamp: StateFlow<Stamp?> = _currentStamp.asStateFlow()
    /**
     * Each loadAniSkip cancels the previous request, so only the latest episode's stamps get
     * written.
     */
    private var aniSkipJob: Job? = null

    /**
     * mpv's chapters, as loadChapters returns them after sorting.
     */
    private val _chapters = MutableStateFlow<List<IndexedSegment>>(emptyList())
    val chapters: StateFlow<List<IndexedSegment>> = _chapters.asStateFlow()
    /**
     * The last chapter starting at or before the position. With chapters at 0, 90 and 1300 s and
     * the position at 95 s, the chapter at 90 is chosen; this relies on the list being in start
     * order.
     */
    private val _currentChapter = MutableStateFlow<IndexedSegment?>(null)
    val currentChapter: StateFlow<IndexedSegment?> = _currentChapter.asStateFlow()

    val networkHelper: NetworkHelper by injectLazy()
    val subtitleTranslationCoordinator: SubtitleTranslationCoordinator by injectLazy()

    /**
     * The target language starts as the device's default language. The cache switch is read from
     * the stored preference once, when the view model is built.
     */
    internal val _subtitleTranslationUiState = MutableStateFlow(
        PlayerSubtitleTranslationUiState(
            targetLanguage = Locale.getDefault().language,
            cacheEnabled = subtitlePreferences.preferenceStore.getBoolean("pref_subtitle_translation_cache_enabled", true).get(),
        ),
    )
    val subtitleTranslationUiState: StateFlow<PlayerSubtitleTranslationUiState> = _subtitleTranslationUiState.asStateFlow()

    /** Cues translated of the cues to translate, while a subtitle translation runs. */
    internal val _subtitleTranslationProgress = MutableStateFlow<Pair<Int, Int>?>(null)
    val subtitleTranslationProgress: StateFlow<Pair<Int, Int>?> = _subtitleTranslationProgress.asStateFlow()
    /**
     * While this job is active, startSubtitleTranslation refuses to start another one.
     */
    private var subtitleTranslationJob: Job? = null

    /**
     * Filled by init only, so changeEpisode keeps the same list.
     */
    private val _episodeList = MutableStateFlow<List<EpisodeListItem>>(emptyList())
    val episodeList: StateFlow<List<EpisodeListItem>> = _episodeList.asStateFlow()

    var currentHosterList: List<Hoster>? = null
    /**
     * Set by init. onVideoClicked and changeEpisode do nothing while it is null.
     */
    var currentSource: AnimeSource? = null
    /**
     * Comes from the saved state, or -1 when the key is absent.
     */
    var episodeId: Long = savedState.get<Long>("episode_id") ?: -1L

    /**
     * Each loadHosters call cancels the previous job, so a load from an earlier episode stops
     * writing hosterState once a new one starts.
     */
    private var hosterJob: Job? = null
    /**
     * Cancelled and replaced by each setSleepTimer call.
     */
    private var sleepTimerJob: Job? = null

    /** Opens [initialEpisodeId] of [animeId] and gets its hosters from the anime's source. */
    suspend fun init(animeId: Long, initialEpisodeId: Long): EpisodeLoadResult = withContext(Dispatchers.IO) {
        val anime = animeRepository.getAnimeById(animeId)
        // A source id the manager does not know gives null, which becomes an exception carrying a
        // string resource the caller can show.
        val source = sourceManager.get(anime.source)
            ?: throw ExceptionWithStringResource("Source not found", AYMR.strings.no_available_videos)
        // The database model is used because playback changes its fields in place.
        val episode = episodeRepository.getEpisodeById(initialEpisodeId)?.toDbEpisode()
            ?: throw ExceptionWithStringResource("No episode loaded", AYMR.strings.no_episode_loaded)
        // State is written only after both lookups succeed, so a failure leaves nothing half-set.
        _currentAnime.value = anime
        _currentEpisode.value = episode
        currentSource = source
        // Multiplying sourceOrder by -1 sorts it descending, with episode number as the
        // tie-breaker. Source orders 0, 1, 2 become 2, 1, 0 in the list.
        _episodeList.value = episodeRepository.getEpisodeByAnimeId(animeId)
            .sortedWith(compareBy({ it.sourceOrder * -1 }, { it.episodeNumber }))
            .map(::EpisodeListItem)
        // The result is returned to the caller, which holds its hoster list; only the title is
        // kept here.
        loadEpisodeResult(viewModelScope, anime, source, episode).also { _title.value = it.episodeTitle }
    }

    /** The player, dubbing and quality chosen for this anime (the title screen's dubbing dialog saves them). */
    fun playbackSelectionPreferences(animeId: Long): PlaybackSelectionPreferences = PlaybackSelectionPreferences(
        preferenceStore.getString("anime_player_pref_$animeId", PlaybackPlayerPreference.AUTO.name).get()
            .let { name -> PlaybackPlayerPreference.entries.firstOrNull { it.name == name } ?: PlaybackPlayerPreference.AUTO },
        preferenceStore.getString("anime_dubbing_pref_cdn_$animeId", "").get(),
        preferenceStore.getString("anime_dubbing_pref_kodik_$animeId", "").get(),
        preferenceStore.getString("anime_dubbing_pref_parlorate_$animeId", "").get(),
        preferenceStore.getString("anime_quality_pref_cdn_$animeId", "best").get(),
        preferenceStore.getString("anime_quality_pref_kodik_$animeId", "best").get(),
        preferenceStore.getString("anime_quality_pref_parlorate_$animeId", "best").get(),
    )

    /**
     * Shows [hosterList] and loads every hoster's videos; a preselected ([hosterIndex], [videoIndex])
     * video plays at once, else the preferences pick one. No playable video shows an error.
     */
    fun loadHosters(source: AnimeSource, hosterList: List<Hoster>, hosterIndex: Int, videoIndex: Int) {
        // Without a loaded anime there are no per-anime preferences to read, so nothing loads.
        val animeId = currentAnime.value?.id ?: return
        // Read once on the calling thread before the job starts, so the whole load uses this one
        // snapshot.
        val playbackPreferences = playbackSelectionPreferences(animeId)
        // Hosters that came with an empty video list have nothing to offer.
        val filteredHosterList = hosterList.filterNot { it.videoList?.isEmpty() == true }
        // Cancelling here also stops any hoster videos still loading from the previous list.
        hosterJob?.cancel()
        hosterJob = viewModelScope.launch(Dispatchers.IO) {
            // Reset on every load so an earlier error or selected video does not carry over to the
            // new list.
            _error.value = null
            _selectedHosterVideoIndex.value = -1 to -1
            try {
                // One AtomicBoolean, starting false, is handed to the whole load so that
                // concurrent hoster loads can share a single flag through atomic updates.
                loadHosters5(this, hosterIndex, videoIndex, filteredHosterList, AtomicBoolean(false), source, playbackPreferences)
            } catch (e: ExceptionWithStringResource) {
                // Only this exception type is caught, and its string resource becomes the shown
                // error. Cancelling the job raises a CancellationException, which is not of this
                // type and so passes straight through.
                logcat(LogPriority.WARN, e) { e.message ?: "No video" }
                _error.value = activity.stringResource(e.stringResource)
            }
        }
    }

    /**
     * Passes every argument unchanged to loadHosterState, so the two stay interchangeable for
     * callers in the module.
     */
    internal suspend fun loadHosterVideos(
        source: AnimeSource,
        hoster: Hoster,
        index: Int,
        playbackPreferences: PlaybackSelectionPreferences,
        preselectedHosterIndex: Int,
        hasFoundPreferredVideo: AtomicBoolean,
    ) = loadHosterState(source, hoster, index, playbackPreferences, preselectedHosterIndex, hasFoundPreferredVideo)

    /**
     * Plays [video] of hoster [hosterIndex] from the episode's saved position. Returns false (the
     * video marked failed) when it has no address.
     */
    suspend fun loadVideo(source: AnimeSource, video: Video, hosterIndex: Int, videoIndex: Int): Boolean {
        // The previously selected video goes back to READY before the new one is marked
        // LOAD_VIDEO, so at most one video shows as loading.
        val (oldHoster, oldVideo) = selectedHosterVideoIndex.value
        if (oldHoster != -1) setVideoState(oldHoster, oldVideo, Video.State.READY)
        setVideoState(hosterIndex, videoIndex, Video.State.LOAD_VIDEO)
        // The selection moves before the address check, so a blank video still becomes the
        // selected one, marked ERROR.
        _selectedHosterVideoIndex.value = hosterIndex to videoIndex
        if (video.videoUrl.isBlank()) {
            setVideoState(hosterIndex, videoIndex, Video.State.ERROR)
            return false
        }
        // While the torrent server's notice was never confirmed, a torrent waits until it closes (its Ok switches the server on).
        if (TorrentServerUtils.isTorrent(video.videoUrl) && !Injekt.get<TorrentPreferences>().torrServerShownNotice().get()) {
            // Set from the main thread: a write from another thread while the player's first composition
            // is open, before it reads the state, notifies no one, so the notice never showed.
            withUIContext { torrentNotice.value = true }
            // snapshotFlow observes the Compose state, and first suspends until it sees false,
            // which happens when the notice closes.
            snapshotFlow { torrentNotice.value }.first { !it }
        }
        // A torrent (magnet link or .torrent) streams through the local torrent server while it is switched on.
        val torrents = Injekt.get<TorrentServerUtils>()
        // A torrent address reaches mpv unchanged when the torrent server is switched off.
        val played = if (TorrentServerUtils.isTorrent(video.videoUrl) && torrents.isEnabled()) {
            try {
                // A false answer from startAndWait makes check throw. That is caught below
                // together with play-link failures, so the video is marked ERROR and the call
                // returns false.
                check(TorrentServerService.startAndWait(activity)) { "The torrent server does not answer" }
                // The play link is named after the episode, or after the video title when no
                // episode is loaded.
                video.copy(videoUrl = torrents.getPlayLink(video.videoUrl, currentEpisode.value?.name ?: video.videoTitle))
            } catch (e: Exception) {
                logcat(LogPriority.ERROR) { "Torrent stream of ${video.videoUrl} failed: $e" }
                setVideoState(hosterIndex, videoIndex, Video.State.ERROR)
                return false
            }
        } else {
            video
        }
        _currentVideo.value = played
        // Milliseconds saved for an unseen episode; a seen episode starts from 0. For example,
        // last_second_seen of 754000 starts playback at 754.0 seconds.
        val start = currentEpisode.value?.takeUnless { it.seen }?.last_second_seen ?: 0L
        // setVideo runs on the main thread, with the start given in seconds.
        withUIContext { activity.setVideo(played, start / 1000.0) }
        // READY is set once the video is handed to the activity; mpv's own loading is not awaited
        // here.
        setVideoState(hosterIndex, videoIndex, Video.State.READY)
        return true
    }

    /** A tap on a video in the hoster list plays it. */
    fun onVideoClicked(hosterIndex: Int, videoIndex: Int) {
        val source = currentSource ?: return
        // Taps on hosters that are not Ready, or on indices out of range, do nothing.
        val hoster = hosterState.value.getOrNull(hosterIndex) as? HosterState.Ready ?: return
        val video = hoster.videoList.getOrNull(videoIndex) ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // The progress is saved before switching, because loadVideo takes the start position
            // from the same episode object.
            saveWatchingProgress()
            loadVideo(source, video, hosterIndex, videoIndex)
        }
    }

    private fun setVideoState(hosterIndex: Int, videoIndex: Int, state: Video.State) {
        // Hosters that are not Ready and video indices outside their state list are ignored.
        val hoster = hosterState.value.getOrNull(hosterIndex) as? HosterState.Ready ?: return
        if (videoIndex !in hoster.videoState.indices) return
        // The state list is copied, never changed in place, so the flow emits a new value.
        _hosterState.updateAt(hosterIndex, hoster.copy(videoState = hoster.videoState.toMutableList().also { it[videoIndex] = state }))
    }

    // mpv's reports

    fun onDurationChanged(seconds: Double) {
        // Only the change from an unknown duration (0) to a positive one loads AniSkip, so later
        // duration reports do not reload it. changeEpisode sets the duration back to 0 so the next
        // episode loads its stamps.
        val known = _duration.value > 0f
        _duration.value = seconds.toFloat()
        if (!known && seconds > 0) loadAniSkip(seconds.toLong())
    }

    /**
     * The episode's skip times from AniSkip, by the MyAnimeList id of the anime's track (none
     * without one).
     */
    private fun loadAniSkip(episodeLength: Long) {
        if (!playerPreferences.aniSkipEnabled().get()) return
        val anime = currentAnime.value ?: return
        val episode = currentEpisode.value ?: return
        aniSkipJob?.cancel()
        aniSkipJob = viewModelScope.launch(Dispatchers.IO) {
            // Looks up the anime's remote id in the sync table for the MyAnimeList tracker. With
            // no such track, the job ends and no stamps are set.
            val malId = Injekt.get<AnimeDatabaseHandler>().awaitOneOrNull {
                anime_syncQueries.getRemoteIdByAnimeId(anime.id, Injekt.get<TrackerManager>().myAnimeList.id)
            } ?: return@launch
            // The episode number is cut to an Int (12.5 becomes 12). A null result gives an empty
            // list.
            _skipStamps.value = AniSkipApi().getResult(malId, episode.episode_number.toInt(), episodeLength)
                .orEmpty().sortedWith(compareBy { it.interval.startTime })
        }
    }

    /** Jumps to the end of the stamp playing now. */
    fun skipStamp() {
        val stamp = currentStamp.value ?: return
        _currentStamp.value = null
        // The end is rounded up, so the seek lands at or past it. A stamp from 85.3 to 90.7 seeks
        // to 91, which fails the position < endTime test and no longer matches.
        seekTo(kotlin.math.ceil(stamp.interval.endTime).toInt())
    }

    fun onPausedChanged(paused: Boolean) {
        _paused.value = paused
        // NonCancellable lets the save finish even if the view model's scope is cancelled just
        // after the pause.
        if (paused) viewModelScope.launch(NonCancellable + Dispatchers.IO) { saveWatchingProgress() }
    }

    /** mpv's chapters of the file just loaded, by start. */
    fun loadChapters() {
        // When mpv reports no count, the chapter list is empty.
        val count = MPVLib.getPropertyInt("chapter-list/count") ?: 0
        _chapters.value = (0 until count).map { i ->
            IndexedSegment(
                name = MPVLib.getPropertyString("chapter-list/$i/title").orEmpty(),
                start = MPVLib.getPropertyDouble("chapter-list/$i/time")?.toFloat() ?: 0f,
                index = i,
            )
        }.sortedWith(PlayerViewModelLoadChaptersComparator())
        // Recomputed here so the current chapter matches the position right after a file loads,
        // before the next position report.
        _currentChapter.value = chapters.value.lastOrNull { it.start <= position.value }
    }

    fun selectChapter(chapter: IndexedSegment) {
        // Rounding up keeps the seek at or after the chapter's start: a chapter at 89.2 seeks to
        // 90, so it is found as the current chapter rather than the one before it.
        seekTo(kotlin.math.ceil(chapter.start).toInt())
    }

    /** A new position; each new second counts toward the episode's progress. */
    fun onPositionChanged(seconds: Double) {
        _currentChapter.value = chapters.value.lastOrNull { it.start <= seconds }
        val second = seconds.toInt()
        // Compares whole seconds, so several reports within one second trigger onSecondReached
        // only once. For example, 41.2 then 41.7 do not, and 42.0 does; a seek backwards counts
        // too.
        val reached = second != _position.value.toInt()
        _position.value = seconds.toFloat()
        // Duration is passed in whole seconds. It is 0 until known, and onSecondReached then saves
        // no progress.
        if (reached) onSecondReached(second, _duration.value.toInt())
    }

    /** mpv's track list changed: the subtitle and audio tracks, and which of each plays. */
    fun onTracksChanged() {
        val count = MPVLib.getPropertyInt("track-list/count") ?: 0
        val tracks = (0 until count).map { i ->
            val type = MPVLib.getPropertyString("track-list/$i/type")
            // A track without an id gets -1.
            val id = MPVLib.getPropertyInt("track-list/$i/id") ?: -1
            // The name falls back from title to language, then to "#" and the id, e.g. "#3".
            val name = MPVLib.getPropertyString("track-list/$i/title")
                ?: MPVLib.getPropertyString("track-list/$i/lang")
                ?: "#$id"
            type to VideoTrack(id, name, MPVLib.getPropertyString("track-list/$i/lang"))
        }
        // Only mpv's "sub" and "audio" types are kept; every other type is dropped.
        _subtitleTracks.value = tracks.filter { it.first == "sub" }.map { it.second }
        _audioTracks.value = tracks.filter { it.first == "audio" }.map { it.second }
        // mpv's sid and aid give the playing tracks, or -1 when unreported.
        _selectedSubtitle.value = MPVLib.getPropertyInt("sid") ?: -1
        _selectedAudio.value = MPVLib.getPropertyInt("aid") ?: -1
    }

    fun setSubtitleTranslationProgress(processed: Int, total: Int) {
        // Written as (cues translated, cues to translate); for example, 120 to 480 is a quarter
        // done.
        _subtitleTranslationProgress.value = processed to total
    }

    /**
     * Translates the subtitle track shown now (one that came with the video by its file, another
     * as an embedded stream) and adds the translation as a track.
     */
    fun startSubtitleTranslation() {
        // A finished or cancelled job lets a new translation start.
        if (subtitleTranslationJob?.isActive == true) return
        val id = selectedSubtitle.value
        val count = MPVLib.getPropertyInt("track-list/count") ?: 0
        // Finds the track-list position of the selected subtitle id. When nothing is selected (-1)
        // or the id is not found, nothing starts.
        val index = (0 until count).firstOrNull {
            MPVLib.getPropertyString("track-list/$it/type") == "sub" && MPVLib.getPropertyInt("track-list/$it/id") == id
        } ?: return
        // A subtitle loaded from a file has an external filename, which is matched against the
        // video's own subtitle URLs.
        val file = MPVLib.getPropertyString("track-list/$index/external-filename")
        val externalTrack = currentVideo.value?.subtitleTracks?.firstOrNull { it.url == file }
        // The stream specifier is set only for an embedded track; for example, mpv subtitle id 2
        // gives "s:1".
        val track = PlayerSubtitleTranslationTrack(
            id = id,
            name = subtitleTracks.value.firstOrNull { it.id == id }?.name.orEmpty(),
            streamSpecifier = "s:${id - 1}".takeIf { externalTrack == null },
        )
        subtitleTranslationJob = viewModelScope.launch(Dispatchers.IO) {
            // Hands over the UI state as it is at start, so later setting changes do not affect
            // this run.
            startSubtitleTranslationJob(this, externalTrack, subtitleTranslationUiState.value, track)
        }
    }

    fun selectSubtitle(id: Int) {
        // -1 is sent to mpv as "no", which turns subtitles off.
        MPVLib.setPropertyString("sid", if (id == -1) "no" else id.toString())
        _selectedSubtitle.value = id
    }

    fun selectAudio(id: Int) {
        // -1 is sent to mpv as "no", which turns audio off.
        MPVLib.setPropertyString("aid", if (id == -1) "no" else id.toString())
        _selectedAudio.value = id
    }

    fun pauseUnpause() {
        // The paused flow changes only once mpv reports the new state through onPausedChanged.
        MPVLib.setPropertyBoolean("pause", !paused.value)
    }

    fun seekTo(seconds: Int) {
        // An absolute seek in whole seconds.
        MPVLib.command(arrayOf("seek", seconds.toString(), "absolute"))
    }

    fun showPanel(panel: Panels) {
        _panelShown.value = panel
    }

    /**
     * Keeps [position] of [duration] (seconds) as the episode's progress; past the progress
     * preference the episode becomes seen, is saved and counts as watched for the achievements.
     */
    fun onSecondReached(position: Int, duration: Int) {
        // Intervals are half-open: a stamp from 60 to 150 matches seconds 60 through 149.
        _currentStamp.value = skipStamps.value.firstOrNull { position >= it.interval.startTime && position < it.interval.endTime }
        if (currentStamp.value != null && playerPreferences.autoSkipAniSkip().get()) skipStamp()
        val episode = currentEpisode.value ?: return
        // Episodes without a database id, or with an unknown duration, are not tracked.
        if (episode.id == null || duration <= 0) return
        // A seen episode keeps its last second; only unseen ones move it forward, stored in
        // milliseconds.
        if (!episode.seen) episode.last_second_seen = position * 1000L
        episode.total_seconds = duration * 1000L
        // With a duration of 1440 s and a preference of 0.85, the episode becomes seen at second
        // 1224.
        if (!episode.seen && position >= duration * playerPreferences.progressPreference().get()) {
            // Set before launching, so later seconds skip this branch and the save and achievement
            // fire once.
            episode.seen = true
            viewModelScope.launch(NonCancellable + Dispatchers.IO) {
                saveWatchingProgress()
                if (!basePreferences.incognitoMode().get()) {
                    // The anime id is asserted non-null here, and the episode number is cut to an
                    // Int.
                    achievementEventBus.tryEmit(AchievementEvent.EpisodeWatched(episode.anime_id!!, episode.episode_number.toInt()))
                }
            }
        }
    }

    /** Saves the current episode's progress and its history entry (not in incognito). */
    suspend fun saveWatchingProgress() {
        val episode = currentEpisode.value ?: return
        val id = episode.id ?: return
        // In incognito, neither progress nor history is written.
        if (basePreferences.incognitoMode().get()) return
        // A seen episode stores 0 as its last second, so reopening it starts from the beginning.
        episodeRepository.updateAll(
            listOf(
                EpisodeUpdate(
                    id,
                    seen = episode.seen,
                    lastSecondSeen = if (episode.seen) 0L else episode.last_second_seen,
                    totalSeconds = episode.total_seconds,
                ),
            ),
        )
        // The history entry is stamped with the current time.
        historyRepository.upsertAnimeHistory(id, Date())
    }

    fun flushProgress() {
        // NonCancellable lets the save finish even when it is started as the player closes.
        viewModelScope.launch(NonCancellable + Dispatchers.IO) { saveWatchingProgress() }
    }

    /** Pauses playback after [minutes] (0 stops the timer), with a toast when it ends. */
    fun setSleepTimer(minutes: Int) {
        // The running timer is always cancelled first, so 0 or a negative value simply stops it.
        sleepTimerJob?.cancel()
        _remainingTime.value = minutes
        if (minutes <= 0) return
        // Runs on viewModelScope's default main dispatcher. For 15 minutes it waits fifteen times
        // 60 s, then pauses mpv and shows a toast.
        sleepTimerJob = viewModelScope.launch {
            while (_remainingTime.value > 0) {
                delay(60_000)
                _remainingTime.update { it - 1 }
            }
            MPVLib.setPropertyBoolean("pause", true)
            sleepTimerEndedToast()
        }
    }

    fun showEpisodeList() {
        _dialog.value = Dialogs.EpisodeList
    }

    fun showSleepTimerPicker() {
        // The picker offers 0 to 120 minutes in steps of 5, starting from the minutes left; a
        // change restarts the timer.
        _dialog.value = Dialogs.IntegerPicker(
            defaultValue = remainingTime.value,
            minValue = 0,
            maxValue = 120,
            step = 5,
            nameFormat = "%d min",
            title = AYMR.strings.player_sleep_timer,
            onChange = ::setSleepTimer,
            onDismissRequest = ::dismissDialog,
        )
    }

    fun dismissDialog() {
        _dialog.value = Dialogs.None
    }

    /** Plays another episode of the anime: the current one's progress is saved, the new one's hosters loaded. */
    fun changeEpisode(episodeId: Long) {
        // The dialog closes even when no anime or source is loaded.
        dismissDialog()
        val anime = currentAnime.value ?: return
        val source = currentSource ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // The old episode's progress is saved before it is replaced.
            saveWatchingProgress()
            // An unknown id stops here, after the save, leaving the current episode playing.
            val episode = episodeRepository.getEpisodeById(episodeId)?.toDbEpisode() ?: return@launch
            _currentEpisode.value = episode
            // Position, duration and stamps are reset so the old episode's values do not count
            // toward the new one, and AniSkip reloads on the next duration report.
            _position.value = 0f
            _duration.value = 0f
            _skipStamps.value = emptyList()
            _currentStamp.value = null
            val result = loadEpisodeResult(this, anime, source, episode)
            _title.value = result.episodeTitle
            // -1, -1 means no preselected video, so the preferences choose one. The call is made
            // on the UI thread.
            result.hosterList?.let { withUIContext { loadHosters(source, it, -1, -1) } }
        }
    }

    override fun onCleared() {
        // viewModelScope itself is also cancelled when the view model is cleared.
        hosterJob?.cancel()
    }

    enum class Panels {
        None,
        Hosters,
        SubtitleSettings,
        SubtitleDelay,
        AudioDelay,
    }

    /** A subtitle or audio track in mpv's track list. */
    data class VideoTrack(val id: Int, val name: String, val language: String?)

    /**
     * What an episode load yields: its hosters (possibly null), its title and the source.
     */
    data class EpisodeLoadResult(
        val hosterList: List<Hoster>?,
        val episodeTitle: String,
        val source: AnimeSource,
    )

    /**
     * The message goes to the log, and the string resource becomes the text shown to the user.
     */
    class ExceptionWithStringResource(
        message: String,
        val stringResource: StringResource,
    ) : Exception(message)
}

/** Replaces the element at [index]; an index outside the list changes nothing. */
internal fun <T> MutableStateFlow<List<T>>.updateAt(index: Int, value: T) {
    // update applies the change atomically; the list is copied, so earlier values are not changed.
    update { list -> if (index in list.indices) list.toMutableList().also { it[index] = value } else list }
}

/**
 * Builds the view model with a SavedStateHandle from the creation extras, which is where episodeId
 * reads "episode_id".
 */
class PlayerViewModelProviderFactory(private val activity: PlayerActivity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        PlayerViewModel(activity, extras.createSavedStateHandle()) as T
}
