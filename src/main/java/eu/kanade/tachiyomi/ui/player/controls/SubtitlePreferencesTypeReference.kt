/*
 * Subclasses Injekt's FullTypeReference so that SubtitlePreferences is kept as the type argument
 * at runtime.
 */
package eu.kanade.tachiyomi.ui.player.controls

import eu.kanade.tachiyomi.ui.player.settings.SubtitlePreferences
import uy.kohesive.injekt.api.FullTypeReference

private class SubtitlePreferencesTypeReference : FullTypeReference<SubtitlePreferences>()
