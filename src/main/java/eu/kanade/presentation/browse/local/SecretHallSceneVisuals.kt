package eu.kanade.presentation.browse.local

import kotlinx.serialization.Serializable

/** The hall's colours from the scene JSON, as hex strings (see [parseHexColor]). */
@Serializable
internal data class SecretHallSceneVisuals(
    val backgroundColor: String = "#07050D",
    val eclipseCoreColor: String = "#1A1028",
    val eclipseGlowColor: String = "#FFB35C",
    val nameColor: String = "#F6EBD9",
    val ashColor: String = "#9A93A8",
)
