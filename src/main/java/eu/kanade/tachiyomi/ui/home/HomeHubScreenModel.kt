package eu.kanade.tachiyomi.ui.home

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.ui.UserProfilePreferences
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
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

    /** Saves the nickname; the header stops prompting for one. */
    fun updateUserName(name: String) {
        userProfilePreferences.userName().set(name)
        userProfilePreferences.nameEdited().set(true)
    }

    /** Saves the uri of the picked avatar image. */
    fun updateUserAvatar(uri: String) {
        userProfilePreferences.userAvatar().set(uri)
    }
}
