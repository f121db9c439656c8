package eu.kanade.presentation.more.settings.screen

import androidx.compose.ui.graphics.vector.ImageVector
import cafe.adriel.voyager.core.screen.Screen
import dev.icerock.moko.resources.StringResource

/**
 * Single navigable entry in the settings root list.
 */
data class SettingsNavigationItem(
    @Suppress("unused") val key: String,
    val titleRes: StringResource,
    val subtitleRes: StringResource? = null,
    val subtitleType: SettingsSubtitleType = SettingsSubtitleType.Resource,
    @Suppress("unused") val icon: ImageVector,
    val screen: Screen,
)
