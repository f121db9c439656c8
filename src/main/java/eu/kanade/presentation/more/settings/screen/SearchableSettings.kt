/*
 * Contract for a settings screen whose title resource and preference list can be read inside
 * composition for searching.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.Preference

/**
 * Interface for settings that can be searched.
 */
interface SearchableSettings {
    @Composable
    fun getTitleRes(): StringResource

    @Composable
    fun getPreferences(): List<Preference>
}
