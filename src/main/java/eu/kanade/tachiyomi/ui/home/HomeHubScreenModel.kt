package eu.kanade.tachiyomi.ui.home

import android.content.Context
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.domain.entries.EntryCover
import tachiyomi.domain.history.anime.repository.AnimeHistoryRepository
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * State of one home hub page: the profile (nickname, avatar), the greeting and the page's hero,
 * history and recommendations. The Anime page uses this class; [MangaHomeHubScreenModel] and
 * [NovelHomeHubScreenModel] are the same model for their sections.
 */
open class HomeHubScreenModel(
    val section: HomeHubSection = HomeHubSection.Anime,
    private val userProfilePreferences: UserProfilePreferences = Injekt.get(),
) : StateScreenModel<HomeHubUiState>(
    HomeHubUiState(
        userName = userProfilePreferences.userName().get(),
        userAvatar = userProfilePreferences.userAvatar().get(),
    ),
) {

    init {
        screenModelScope.launch {
            combine(
                userProfilePreferences.userName().changes(),
                userProfilePreferences.userAvatar().changes(),
            ) { name, avatar -> name to avatar }
                .collect { (name, avatar) ->
                    mutableState.update { it.copy(userName = name, userAvatar = avatar) }
                }
        }
        // The greeting is picked again only when the streak moves across the streak-greeting
        // threshold, so it does not change on every recomposition or streak update.
        screenModelScope.launch {
            userProfilePreferences.preferenceStore.getInt("user_profile_last_known_streak", 0).changes()
                .distinctUntilChangedBy { streak -> streak >= GreetingProvider.STREAK_GREETING_MIN_DAYS }
                .collect { streak ->
                    mutableState.update {
                        it.copy(
                            greeting = GreetingProvider.getGreeting(streak),
                            greetingReady = true,
                            isLoading = false,
                            showWelcome = it.hero == null && it.history.isEmpty(),
                        )
                    }
                }
        }
    }

    /** Set once the page's live updates are started, so they start at most once. */
    var liveUpdatesStarted = false

    /** Starts [observeLiveUpdates] on the IO dispatcher, tied to this model's scope. */
    fun startLiveUpdates() {
        screenModelScope.launchIO { observeLiveUpdates() }
    }

    /**
     * Feeds the page from the app's own data. The Anime page has only the last watched episode
     * to read: it becomes the hero and the recent row.
     */
    open suspend fun observeLiveUpdates() {
        val last = Injekt.get<AnimeHistoryRepository>().getLastAnimeHistory() ?: return
        originalHeroEpisodeId = last.episodeId
        heroEpisode = Injekt.get<EpisodeRepository>().getEpisodeById(last.episodeId)
        val cover = EntryCover(last.animeId, last.source, last.favorite, last.thumbnailUrl, last.coverLastModified)
        setEntries(
            HomeHubHero(last.animeId, last.title, last.episodeNumber, cover),
            listOf(HomeHubHistory(last.animeId, last.title, last.episodeNumber, cover, section)),
            emptyList(),
        )
    }

    /** The episode of the last history entry, which "continue" plays (HomeScreenActionLambda). */
    @Volatile
    var heroEpisode: Episode? = null
        private set

    /** The episode id of the last history entry, for when the episode itself is gone. */
    @Volatile
    var originalHeroEpisodeId: Long? = null
        private set

    /** Plays the hero's episode: in the app's player, or in an outside one when the player settings say so. */
    suspend fun playHeroEpisode(context: Context, hero: HomeHubHero, episodeId: Long) {
        val external = Injekt.get<PlayerPreferences>().alwaysUseExternalPlayer().get()
        withUIContext { MainActivity.startPlayerActivity(context, hero.entryId, episodeId, external) }
    }

    /** Shows the hero, the recent row and the recommendations; the welcome shows only without both first two. */
    protected fun setEntries(
        hero: HomeHubHero?,
        history: List<HomeHubHistory>,
        recommendations: List<HomeHubRecommendation>,
    ) {
        mutableState.update {
            it.copy(
                hero = hero,
                history = history,
                recommendations = recommendations,
                isLoading = false,
                showWelcome = hero == null && history.isEmpty(),
            )
        }
    }

    /** Saves the nickname; the header stops prompting for one. */
    fun updateUserName(name: String) {
        userProfilePreferences.userName().set(name)
        userProfilePreferences.nameEdited().set(true)
    }

    /** Saves the uri of the picked avatar image. */
    fun updateUserAvatar(uri: String) {
        userProfilePreferences.userAvatar().set(uri)
    }

    companion object {
        /** The model of the page shown last; the anime setup sets it. */
        var instance: HomeHubScreenModel? = null
    }
}
