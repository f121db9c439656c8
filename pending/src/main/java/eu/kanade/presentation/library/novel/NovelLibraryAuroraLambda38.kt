/*
 * Captures the arguments of one composable call and replays that call on a given composer. The
 * constructor used fixes which call it is. The first fills the header fields and sets classId 0,
 * the second fills the video-list fields and sets classId 1, and the other shape's fields stay
 * null. invoke rebuilds both change-flag words through Updater.updateChangedFlags. It then passes
 * every stored field back with non-null assertions, which hold because the matching constructor
 * set them all.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import eu.kanade.presentation.entries.anime.EpisodeOptionsDialogScreenKt
import eu.kanade.tachiyomi.animesource.model.Video
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.items.episode.model.Episode

// Restart body shared by two composables. classId 0 calls InlineNovelLibraryHeader again,
// any other value calls VideoList again.
class NovelLibraryAuroraLambda38 : Function2<Composer, Int, Unit> {

    /**
     * Set only by the constructors, so it is always 0 or 1 and picks the branch in invoke.
     */
    private val classId: Int

    /**
     * enabled and showSubtitle are filled by both constructors and go into the same argument
     * positions of both calls.
     */
    private var enabled: Boolean = false
    private var showSubtitle: Boolean = false

    // Shape A (InlineNovelLibraryHeader)
    private var text: String? = null
    private var onQueryChange: ((String) -> Unit)? = null
    private var onClear: Function0<Unit>? = null
    /**
     * Field names do not match the parameters they store: onSubmit holds onHeaderClick, onChange
     * holds onSelect, onClose holds onDismiss, dismiss holds onOpenRequests and closeDialog holds
     * onSort.
     */
    private var onSubmit: Function0<Unit>? = null
    private var onChange: Function0<Unit>? = null
    private var onClose: Function0<Unit>? = null
    private var dismiss: Function0<Unit>? = null
    private var closeDialog: Function0<Unit>? = null
    private var onFilter: Function0<Unit>? = null
    private var modifier: Modifier? = null

    // Shape B (VideoList)
    private var episode: Episode? = null
    private var anime: Anime? = null
    private var videos: List<*>? = null
    private var tracks: List<*>? = null
    /**
     * audioTracks holds the Video argument, and selectedSubtitleTrack below holds the onSelect
     * callback.
     */
    private var audioTracks: Video? = null
    private var selectedVideoTrack: Pair<*, *>? = null
    private var selectedSubtitleTrack: Function1<Any?, Unit>? = null
    private var onTrackSelect: Function1<Any?, Unit>? = null
    private var onOpenRequests: Function2<Any?, Any?, Unit>? = null
    private var onClosePlayer: Function0<Unit>? = null

    /**
     * The two change-flag words from the first call, stored as given and handed back after
     * conversion in invoke.
     */
    private var changedFlags: Int = 0
    private var changedFlags0: Int = 0

    // Shape A constructor
    constructor(
        enabled: Boolean,
        headerText: String,
        onQueryChange: (String) -> Unit,
        onClear: () -> Unit,
        onHeaderClick: () -> Unit,
        showSubtitle: Boolean,
        onSelect: () -> Unit,
        onDismiss: () -> Unit,
        onOpenRequests: () -> Unit,
        onSort: () -> Unit,
        onFilter: () -> Unit,
        modifier: Modifier,
        changedFlags: Int,
        changedFlags0: Int,
    ) {
        this.classId = 0
        this.enabled = enabled
        this.text = headerText
        this.onQueryChange = onQueryChange
        this.onClear = onClear
        this.onSubmit = onHeaderClick
        this.showSubtitle = showSubtitle
        this.onChange = onSelect
        this.onClose = onDismiss
        this.dismiss = onOpenRequests
        this.closeDialog = onSort
        this.onFilter = onFilter
        this.modifier = modifier
        this.changedFlags = changedFlags
        this.changedFlags0 = changedFlags0
    }

    // Shape B constructor
    constructor(
        enabled: Boolean,
        episode: Episode,
        anime: Anime,
        showSubtitle: Boolean,
        videos: List<*>,
        tracks: List<*>,
        audioTracks: Video,
        selectedVideoTrack: Pair<*, *>,
        onSelect: (Any?) -> Unit,
        onTrackSelect: (Any?) -> Unit,
        onOpenRequests: (Any?, Any?) -> Unit,
        onClosePlayer: () -> Unit,
        changedFlags: Int,
        changedFlags0: Int,
    ) {
        this.classId = 1
        this.enabled = enabled
        this.episode = episode
        this.anime = anime
        this.showSubtitle = showSubtitle
        this.videos = videos
        this.tracks = tracks
        this.audioTracks = audioTracks
        this.selectedVideoTrack = selectedVideoTrack
        this.selectedSubtitleTrack = onSelect
        this.onTrackSelect = onTrackSelect
        this.onOpenRequests = onOpenRequests
        this.onClosePlayer = onClosePlayer
        this.changedFlags = changedFlags
        this.changedFlags0 = changedFlags0
    }

    override fun invoke(composer: Composer, changed: Int) {
        // Only the first word gets bit 0 set, so 6 becomes 7 and 7 stays 7, while changedFlags0
        // goes through unchanged.
        val flags = changedFlags or 1
        val marker = changedFlags0
        // Both converted words are passed after the composer in either call, in the order they
        // were captured.
        val realChanged = Updater.updateChangedFlags(flags)
        val realChangedFlags0 = Updater.updateChangedFlags(marker)

        // Each branch replays twelve stored values: the header's in constructor order for 0, the
        // video list's for the else case.
        when (classId) {
            0 -> NovelLibraryAuroraKt.InlineNovelLibraryHeader(
                enabled,
                text!!,
                onQueryChange!!,
                onClear!!,
                onSubmit!!,
                showSubtitle,
                onChange!!,
                onClose!!,
                dismiss!!,
                closeDialog!!,
                onFilter!!,
                modifier!!,
                composer,
                realChanged,
                realChangedFlags0,
            )
            else -> EpisodeOptionsDialogScreenKt.VideoList(
                enabled,
                episode!!,
                anime!!,
                showSubtitle,
                videos!!,
                tracks!!,
                audioTracks!!,
                selectedVideoTrack!!,
                selectedSubtitleTrack!!,
                onTrackSelect!!,
                onOpenRequests!!,
                onClosePlayer!!,
                composer,
                realChanged,
                realChangedFlags0,
            )
        }
    }
}
