/*
 * Subclasses Injekt's FullTypeReference so that AudioPreferences is kept as the type argument at
 * runtime.
 */
package eu.kanade.tachiyomi.ui.player.controls

import eu.kanade.tachiyomi.ui.player.settings.AudioPreferences
import uy.kohesive.injekt.api.FullTypeReference

private class AudioPreferencesTypeReference : FullTypeReference<AudioPreferences>()
