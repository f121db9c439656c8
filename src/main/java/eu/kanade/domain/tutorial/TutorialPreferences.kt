package eu.kanade.domain.tutorial

import eu.kanade.domain.tutorial.model.TutorialMode
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.preference.getEnum

/**
 * The guided tour: its mode, whether it was finished and which tips were already shown.
 */
class TutorialPreferences(
    val preferenceStore: PreferenceStore,
) {

    fun tutorialMode(): Preference<TutorialMode> = preferenceStore.getEnum("tutorial_mode", TutorialMode.GUIDED)

    fun tourCompleted(): Preference<Boolean> = preferenceStore.getBoolean("tutorial_tour_completed", false)

    fun shownTips(): Preference<Set<String>> = preferenceStore.getStringSet("tutorial_shown_tips", emptySet())
}
