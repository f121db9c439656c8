/*
 * Subclasses Injekt's FullTypeReference so that PlayerPreferences is kept as the type argument at
 * runtime.
 */
package eu.kanade.tachiyomi.ui.player.controls

import eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences
import uy.kohesive.injekt.api.FullTypeReference

private class PlayerPreferencesTypeReference : FullTypeReference<PlayerPreferences>()
