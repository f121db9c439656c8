package eu.kanade.tachiyomi.ui.reader

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Resolves the UI preferences used by the meltdown transition.
 */
internal fun meltdownUiPreferences(): UiPreferences = Injekt.get<UiPreferences>()
