/*
 * Adds the home hub's list items to a LazyListScope when invoked as a function of that scope, for
 * example as the content of a lazy column. Every item gets a fixed key and content type, so each
 * one appears at most once per invocation and the list can match items across recompositions. The
 * history and recommendations items reuse HomeHubRowLambda with variant 0 and 1 to choose the row
 * or grid layout.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import eu.kanade.domain.ui.model.HomeHeroCtaMode
import eu.kanade.domain.ui.model.HomeHubRecentCardMode

/**
 * Builds the items of the home hub list: either the welcome card, or the hero,
 * quick source, history and recommendation items, followed by a bottom spacer.
 */
class HomeHubSectionItemsLambda(
    val showWelcome: Boolean,
    val hero: HomeHubHero?,
    val showHeroPlaceholder: Boolean,
    val history: List<HomeHubEntry>,
    val recommendations: List<HomeHubEntry>,
    val onWelcomeStart: Function0<Unit>,
    val onWelcomeDismiss: Function0<Unit>,
    val section: HomeHubSection,
    val heroCtaMode: HomeHeroCtaMode,
    val onHeroCta: Function0<Unit>,
    val onEntryClick: Function1<Long, Unit>,
    val quickSourceName: String,
    val onQuickSourceClick: Function0<Unit>,
    val recentCardMode: HomeHubRecentCardMode,
    val onHistoryMore: Function0<Unit>,
    val onRecommendationsMore: Function0<Unit>,
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(scope: LazyListScope) {
        // When the welcome card shows, the hero, quick source and both rows are skipped even if
        // they have data, and only the spacer follows.
        if (showWelcome) {
            scope.item(key = "welcome", contentType = "home_hub_welcome") {
                HomeHubWelcomeCard(onWelcomeStart, onWelcomeDismiss)
            }
        } else {
            // A null hero still yields an item when the placeholder flag is set, and
            // HomeHubHeroCard then receives that null.
            if (hero != null || showHeroPlaceholder) {
                scope.item(key = "hero", contentType = "home_hub_hero") {
                    HomeHubHeroCard(hero, section, heroCtaMode, onHeroCta, onEntryClick)
                }
            }
            scope.item(key = "quick_source", contentType = "home_hub_quick_source") {
                HomeHubQuickSourceCard(quickSourceName, onQuickSourceClick)
            }
            // An empty list adds no item, so when both lists are empty the quick source card is
            // followed directly by the spacer.
            if (!history.isEmpty()) {
                scope.item(key = "history", contentType = "home_hub_history") {
                    HomeHubRowLambda(
                        history,
                        recentCardMode,
                        section,
                        onEntryClick,
                        onHistoryMore,
                        0,
                    )()
                }
            }
            if (!recommendations.isEmpty()) {
                scope.item(key = "recommendations", contentType = "home_hub_recommendations") {
                    HomeHubRowLambda(
                        recommendations,
                        recentCardMode,
                        section,
                        onEntryClick,
                        onRecommendationsMore,
                        1,
                    )()
                }
            }
        }
        scope.item(key = "bottom_spacer", contentType = "home_hub_spacer") {
            HomeHubBottomSpacer()
        }
    }
}
