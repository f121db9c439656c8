package eu.kanade.tachiyomi.ui.player.utils

import kotlinx.serialization.Serializable

/**
 * Both field types must also be serializable for this to compile.
 */
@Serializable
data class Stamp(val interval: AniSkipInterval, val skipType: SkipType)
