/*
 * Holds a composable body chosen at construction and replays it whenever invoke is called inside a
 * composition. Both public constructors reduce their arguments to one no-argument body through the
 * private constructor, so invoke never needs to know which form built it.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import eu.kanade.domain.ui.model.HomeHeroCtaMode
import eu.kanade.domain.ui.model.HomeHubRecentCardMode

/**
 * Re-runs either [HomeHubScreen] with captured arguments or a captured
 * composable content lambda with its fifteen arguments.
 */
class HomeHubScreenContentLambda private constructor(
    private val body: @Composable () -> Unit,
) {
    /**
     * Captures the seventeen values in a closure and passes them to HomeHubScreen in this same
     * order each time the body runs, so the references are fixed at construction.
     */
    constructor(
        section: HomeHubSection,
        selectedSection: HomeHubSection,
        index: Int,
        onRequest: Function3<HomeHubRequest, String, Int, Unit>,
        state: HomeHubUiState,
        title: String,
        subtitle: String,
        heroCtaMode: HomeHeroCtaMode,
        recentCardMode: HomeHubRecentCardMode,
        contentPadding: PaddingValues,
        onEntryClick: Function1<Long, Unit>,
        onWelcomeStart: Function0<Unit>,
        onWelcomeDismiss: Function0<Unit>,
        onHeroCta: Function0<Unit>,
        onQuickSourceClick: Function0<Unit>,
        onHistoryMore: Function0<Unit>,
        onRecommendationsMore: Function0<Unit>,
    ) : this({
        HomeHubScreen(
            section,
            selectedSection,
            index,
            onRequest,
            state,
            title,
            subtitle,
            heroCtaMode,
            recentCardMode,
            contentPadding,
            onEntryClick,
            onWelcomeStart,
            onWelcomeDismiss,
            onHeroCta,
            onQuickSourceClick,
            onHistoryMore,
            onRecommendationsMore,
        )
    })

    /**
     * Each pN goes to the slot in the same position, p1 first, and nothing here checks their types
     * or nulls.
     */
    constructor(
        content: @Composable (
            Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?,
        ) -> Unit,
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
        p7: Any?,
        p8: Any?,
        p9: Any?,
        p10: Any?,
        p11: Any?,
        p12: Any?,
        p13: Any?,
        p14: Any?,
        p15: Any?,
    ) : this({
        content(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15)
    })

    @Composable
    operator fun invoke() {
        // Runs the stored body in the caller's composition, so invoke must be called from a
        // composable context.
        body()
    }
}
