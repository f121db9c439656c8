/*
 * Captures PlayerPreferences as a full type reference so Injekt lookups keep its exact type.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences
import uy.kohesive.injekt.api.FullTypeReference

internal class PlayerPreferencesTypeReference : FullTypeReference<PlayerPreferences>()
