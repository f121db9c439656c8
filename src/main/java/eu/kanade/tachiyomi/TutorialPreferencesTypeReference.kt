/*
 * Gives Injekt a full generic type key for TutorialPreferences.
 */
package eu.kanade.tachiyomi

import eu.kanade.domain.tutorial.TutorialPreferences
import uy.kohesive.injekt.api.FullTypeReference

public class TutorialPreferencesTypeReference : FullTypeReference<TutorialPreferences>()
