package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences
import uy.kohesive.injekt.Injekt

/**
 * The instance is looked up again on every invoke, not cached.
 */
private object PlayerPreferencesProvider : () -> PlayerPreferences {
    override fun invoke(): PlayerPreferences {
        // Resolves the full generic type so Injekt can look up the registered instance
        return Injekt.getInstance(PlayerPreferencesTypeReference().type)
    }
}
