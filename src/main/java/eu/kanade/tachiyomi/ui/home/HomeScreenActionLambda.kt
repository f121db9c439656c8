/*
 * Packs many small click actions into one no-argument function that switches on classId and casts
 * arg0 and arg1 to whatever that case needs. The cases switch tabs, start the hero episode or
 * chapter, reset the header layout, pass streak styles and entry ids to callbacks, open the novel
 * reader or image picker, and set a greeting preset. The caller must pair each classId with the
 * matching argument types, or invoke throws ClassCastException.
 */
package eu.kanade.tachiyomi.ui.home

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.tab.TabNavigator

import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.HomeHeaderLayoutCanvasSpec
import eu.kanade.domain.ui.model.HomeHeaderLayoutSpec
import eu.kanade.domain.ui.model.HomeStreakCounterStyle
import eu.kanade.presentation.util.Tab
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreen


import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.presentation.core.util.AppHaptics
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class HomeScreenActionLambda(
    private val classId: Int,
    private val arg0: Any?,
    private val arg1: Any?,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                val tabNavigator = arg0 as TabNavigator
                val current = arg1 as Tab
                val defaultTab = HomeScreen.defaultTab(Injekt.get<UiPreferences>().navStyle().get())
                // Pressing while already on the preferred default tab goes to AnimeLibraryTab, so
                // a repeat tap still changes tab; a null default leaves the tab unchanged.
                val tab = if (defaultTab == current) AnimeLibraryTab else defaultTab
                tabNavigator.current = tab ?: return
            }
            1 -> {
                val screenModel = arg0 as HomeHubScreenModel
                val context = arg1 as Context
                val hero = (screenModel.state.value as HomeHubUiState).hero
                if (hero != null) {
                    val heroEpisode = screenModel.heroEpisode
                    // Prefers the loaded hero episode's id, falls back to originalHeroEpisodeId,
                    // and does nothing when both are missing.
                    val episodeId = if (heroEpisode != null) heroEpisode.id else {
                        val originalHeroEpisodeId = screenModel.originalHeroEpisodeId
                        if (originalHeroEpisodeId != null) originalHeroEpisodeId else return
                    }
                    // Runs in the screen model's scope through launchIO, so playback startup is
                    // tied to the screen model's lifetime rather than the click.
                    screenModel.screenModelScope.launchIO { screenModel.playHeroEpisode(context, hero, episodeId) }
                }
                return
            }
            2 -> {
                (arg0 as MutableState<Any?>).value = HomeHeaderLayoutSpec.default(HomeHeaderLayoutCanvasSpec())
                (arg1 as MutableState<Boolean>).value = false
                return
            }
            3 -> {
                (arg0 as Function1<HomeStreakCounterStyle, Unit>).invoke((arg1 as HomeStreakCounterStyle))
                return
            }
            4 -> {
                val onSelected = arg0 as Function1<HomeStreakCounterStyle, Unit>
                // Reads the state only when clicked, so the latest selection is passed on.
                val selected = (arg1 as MutableState<HomeStreakCounterStyle>).value
                onSelected.invoke(selected)
                return
            }
            5 -> {
                val style = arg0 as HomeStreakCounterStyle
                (arg1 as MutableState<HomeStreakCounterStyle>).value = style
                return
            }
            6 -> {
                val onEntry = arg0 as Function1<Long, Unit>
                val item = arg1 as HomeHubRecommendation
                onEntry.invoke(item.entryId)
                return
            }
            7 -> {
                val onEntry = arg0 as Function1<Long, Unit>
                val item = arg1 as HomeHubHistory
                onEntry.invoke(item.entryId)
                return
            }
            8 -> {
                val screenModel = arg0 as NovelHomeHubScreenModel
                val navigator = arg1 as Navigator
                // The last resolved chapter wins over the original hero chapter; with neither, no
                // screen is pushed.
                val chapterId = screenModel.lastResolvedHeroChapterId ?: screenModel.originalHeroChapterId
                if (chapterId != null) {
                    navigator.push(NovelReaderScreen(chapterId))
                }
                return
            }
            9 -> {
                val onEntry = arg0 as Function1<Long, Unit>
                val item = arg1 as HomeHubHero
                onEntry.invoke(item.entryId)
                return
            }
            10 -> {
                val screenModel = arg0 as MangaHomeHubScreenModel
                val context = arg1 as Context
                val hero = (screenModel.state.value as HomeHubUiState).hero
                if (hero != null) {
                    val heroChapter = screenModel.heroChapter
                    // Same fallback order as case 1, but for manga, and opens ReaderActivity
                    // directly instead of launching a coroutine.
                    val chapterId = if (heroChapter != null) heroChapter.id else {
                        val originalHeroChapterId = screenModel.originalHeroChapterId
                        if (originalHeroChapterId != null) originalHeroChapterId else return
                    }
                    context.startActivity(ReaderActivity.newIntent(context, hero.entryId, chapterId, null))
                }
                return
            }
            11 -> {
                val haptics = arg0 as AppHaptics
                haptics.tap()
                (arg1 as ManagedActivityResultLauncher<String, *>).launch("image/*")
                return
            }
            else -> {
                // Any classId not matched above, including negative values, takes this branch.
                val preset = arg0 as GreetingDecorationPreset
                (arg1 as MutableState<GreetingDecorationPreset>).value = preset
                return
            }
        }
    }

}
