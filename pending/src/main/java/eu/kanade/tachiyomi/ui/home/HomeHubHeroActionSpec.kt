/*
 * Holds the string resources for a hero action's label and progress label, plus its icon, which
 * defaults to Play.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.Stable

import dev.icerock.moko.resources.StringResource

@Stable
internal data class HomeHubHeroActionSpec(
    val labelRes: StringResource,
    val progressLabelRes: StringResource,
    val icon: HomeHubHeroActionIcon = HomeHubHeroActionIcon.Play,
)
