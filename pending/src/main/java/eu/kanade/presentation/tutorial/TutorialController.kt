package eu.kanade.presentation.tutorial

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.tutorial.TutorialPreferences
import eu.kanade.domain.tutorial.model.TutorialMode
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class TutorialController(
    val prefs: TutorialPreferences,
    val state: CoachMarkState,
    val basePrefs: BasePreferences = Injekt.get(),
) {
    /**
     * Starts at -1, outside tour's indices, so no tip is current until it is set.
     */
    var tourIndex by mutableIntStateOf(-1)
    val tour: List<CoachTip> = CoachTipRegistry.tour

    /**
     * Needs GUIDED mode and shownOnboardingFlow true; both are read fresh on every call.
     */
    fun isGuided(): Boolean =
        prefs.tutorialMode().get() == TutorialMode.GUIDED && basePrefs.shownOnboardingFlow().get()
}
