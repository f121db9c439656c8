/*
 * Recognizes special search queries after trimming and lowercasing them with Locale.ROOT. One pair
 * of phrases moves the stored meltdown stage from 0 to 1 and reports the query as handled without
 * navigating. The alias set makes the navigator replace the current screen with
 * SecretHallOfFameScreen, and any other query returns false.
 */
package eu.kanade.presentation.browse.local

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.browse.SecretHallGate
import java.util.Locale
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class SecretHallGateImpl : SecretHallGate {

    // Add lowercase aliases here to register secret hall triggers.
    private val secretHallQueries = setOf(
        "tatakae",
        "татакаэ",
    )

    override fun isSecretHallQuery(query: String?): Boolean {
        val normalized = query?.trim()?.lowercase(Locale.ROOT)
        // A null query stays null and never matches, so the result is false.
        return normalized in secretHallQueries
    }

    override fun openSecretHallIfNeeded(
        navigator: Navigator,
        query: String?,
    ): Boolean {
        // Easter egg: "Third Impact" triggers Meltdown at stage 0
        val normalizedQuery = query?.trim()?.lowercase(Locale.ROOT) ?: ""
        if (normalizedQuery == "third impact" || normalizedQuery == "третий удар") {
            // Any failure inside is swallowed, and true is still returned.
            runCatching {
                val uiPreferences: UiPreferences = Injekt.get()
                val stage = uiPreferences.meltdownStage().get()
                // Only stage 0 advances, so repeating the phrase leaves later stages unchanged.
                if (stage == 0) {
                    // Start meltdown - set to stage 1
                    uiPreferences.meltdownStage().set(1)
                }
            }
            return true
        }

        if (!isSecretHallQuery(query)) return false

        navigator.replace(SecretHallOfFameScreen)
        return true
    }
}
