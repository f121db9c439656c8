/*
 * Restarts the guided tour when invoked: classId 0 forgets only the tour's own tips, and any other
 * value forgets every shown tip.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.domain.tutorial.TutorialPreferences
import eu.kanade.presentation.tutorial.CoachTipRegistry

internal class SettingsAppearanceScreenTourLambda(
    private val preferences: TutorialPreferences,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            // The set difference keeps tips that are not part of the tour, so shown {a, b} minus
            // tour ids {b} leaves {a}.
            0 -> with(SettingsAppearanceScreen) { preferences.tourCompleted().set(false); preferences.shownTips().set(preferences.shownTips().get() - CoachTipRegistry.tour.map { it.id }.toSet()) }
            else -> with(SettingsAppearanceScreen) { preferences.shownTips().set(emptySet()); preferences.tourCompleted().set(false) }
        }
    }
}
