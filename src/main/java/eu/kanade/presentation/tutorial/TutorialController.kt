/*
 * Runs the coachmark tutorial: TutorialHost creates one CoachMarkState and one TutorialController,
 * provides both through composition locals, and draws CoachMarkOverlay over the screen content.
 * Once onboarding is marked shown, the guided tour starts at step 0 if guided mode is on and the
 * tour is not yet completed. The overlay's next and skip callbacks add the visible tip's id to
 * shownTips and then advance, end or close the tip. TutorialScreenEntry shows a contextual tip for
 * a screen's anchor only when no tip is visible and no tour step is in progress.
 */
package eu.kanade.presentation.tutorial

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.tutorial.TutorialPreferences
import eu.kanade.domain.tutorial.model.TutorialMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class TutorialController(
    val prefs: TutorialPreferences,
    val state: CoachMarkState,
    val basePrefs: BasePreferences = Injekt.get(),
) {
    /**
     * -1 means the tour has not started, values from 0 to tour.size - 1 mean that step is in
     * progress, and tour.size means it was finished or skipped; a 3-step tour goes 0, 1, 2, then
     * 3.
     */
    var tourIndex by mutableIntStateOf(-1)
    val tour: List<CoachTip> = CoachTipRegistry.tour

    /**
     * Both conditions must hold, so turning either one off stops the tour from starting and keeps
     * contextual tips from showing.
     */
    fun isGuided(): Boolean =
        prefs.tutorialMode().get() == TutorialMode.GUIDED && basePrefs.shownOnboardingFlow().get()
}

/**
 * There is no default value, so reading this outside TutorialHost throws.
 */
val LocalTutorialController = staticCompositionLocalOf<TutorialController> { error("TutorialHost missing") }

@Composable
fun TutorialHost(content: @Composable () -> Unit) {
    val prefs = remember { Injekt.get<TutorialPreferences>() }
    val basePrefs = remember { Injekt.get<BasePreferences>() }
    // Collected as state so that the LaunchedEffect keyed on it runs again when the flag flips.
    val shownOnboardingFlow by basePrefs.shownOnboardingFlow().collectAsState()

    val state = remember { CoachMarkState() }
    // Remembered so that tourIndex and the shared state last across recompositions of the host.
    val controller = remember { TutorialController(prefs, state, basePrefs) }
    val scope = rememberCoroutineScope()

    CompositionLocalProvider(
        LocalCoachMarkState provides state,
        LocalTutorialController provides controller,
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            content()
            CoachMarkOverlay(
                onNext = {
                    scope.launch {
                        val tour = controller.tour
                        val tipPrefs = controller.prefs
                        val activeTip = controller.state.activeTip
                        // Contextual tips leave tourIndex untouched, so closing one never moves
                        // the tour forward.
                        if (activeTip != null && activeTip.group == TipGroup.CONTEXTUAL) {
                            // Contextual tips are one-off: remember them and close.
                            val id = controller.state.activeTip?.id
                            if (id != null) {
                                // shownTips is read and written back with the id added; the
                                // membership check skips the write when the id is already there.
                                val shown = tipPrefs.shownTips().get()
                                if (id !in shown) {
                                    tipPrefs.shownTips().set(shown + id)
                                }
                            }
                            controller.state.activeTip = null
                        } else {
                            val id = activeTip?.id
                            if (id != null) {
                                val shown = tipPrefs.shownTips().get()
                                if (id !in shown) {
                                    tipPrefs.shownTips().set(shown + id)
                                }
                            }
                            // Advance the tour, finishing it after the last step.
                            val nextIndex = controller.tourIndex + 1
                            // With 3 tips and tourIndex 2, nextIndex is 3 and 3 >= 3, so the tour
                            // ends; storing tour.size rather than -1 keeps the start effect's
                            // tourIndex < 0 check from starting it again.
                            if (nextIndex >= tour.size) {
                                controller.tourIndex = tour.size
                                controller.state.activeTip = null
                                tipPrefs.tourCompleted().set(true)
                            } else {
                                controller.tourIndex = nextIndex
                                // nextIndex is below tour.size here, so this always finds a tip.
                                controller.state.activeTip = tour.getOrNull(nextIndex)
                            }
                        }
                    }
                },
                onSkip = {
                    scope.launch {
                        val tipPrefs = controller.prefs
                        // Skipping a contextual tip only closes that tip; any other tip ends the
                        // whole tour.
                        if (controller.state.activeTip?.group == TipGroup.CONTEXTUAL) {
                            val id = controller.state.activeTip?.id
                            if (id != null) {
                                val shown = tipPrefs.shownTips().get()
                                if (id !in shown) {
                                    tipPrefs.shownTips().set(shown + id)
                                }
                            }
                            controller.state.activeTip = null
                        } else {
                            // Skipping the tour marks it as completed.
                            controller.tourIndex = controller.tour.size
                            controller.state.activeTip = null
                            tipPrefs.tourCompleted().set(true)
                        }
                    }
                },
            )
        }
    }

    // Start the guided tour only after onboarding is complete.
    LaunchedEffect(shownOnboardingFlow) {
        if (shownOnboardingFlow) {
            // tourCompleted stops the tour from starting again in later sessions, and tourIndex <
            // 0 limits it to one start per host even if the flag changes more than once.
            if (controller.isGuided() && !controller.prefs.tourCompleted().get() && controller.tourIndex < 0) {
                controller.tourIndex = 0
                controller.state.activeTip = controller.tour.getOrNull(0)
            }
        }
    }
}

/**
 * Shows the first unseen contextual tip for [anchor] whose target has reported its bounds,
 * as long as no tip is visible and no tour step is in progress.
 */
@Composable
fun TutorialScreenEntry(anchor: TipAnchor) {
    val controller = LocalTutorialController.current
    LaunchedEffect(anchor) {
        // The checks run only after this pause, so anchors that report their bounds within 500 ms
        // can still qualify.
        delay(500)
        val state = controller.state
        if (!controller.isGuided() || state.activeTip != null) return@LaunchedEffect
        // Don't interrupt a running tour.
        val tour = controller.tour
        val tourIndex = controller.tourIndex
        // Returns only while a step is in progress; before the tour starts (-1) and after it ends
        // (tour.size), contextual tips are allowed.
        if (tourIndex >= 0 && tourIndex < tour.size) return@LaunchedEffect
        // Takes the first tip in registry order whose anchor matches, whose id is not in
        // shownTips, and whose target has reported bounds.
        val next =
            CoachTipRegistry.contextual.firstOrNull { tip ->
                tip.anchor == anchor &&
                    tip.id !in controller.prefs.shownTips().get() &&
                    state.anchorBounds[tip.anchor] != null
            }
        // Nothing is added to shownTips here; the id is recorded only when the overlay's next or
        // skip callback runs.
        if (next != null) state.activeTip = next
    }
}
