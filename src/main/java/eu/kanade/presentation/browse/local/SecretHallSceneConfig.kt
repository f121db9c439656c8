/*
 * Serializable root holding the scene's content, visuals and timing sections plus its name list.
 */
package eu.kanade.presentation.browse.local

import kotlinx.serialization.Serializable

@Serializable
internal data class SecretHallSceneConfig(
    val content: SecretHallSceneContent,
    val visuals: SecretHallSceneVisuals,
    val timing: SecretHallTimingConfig,
    val names: List<String>,
)
