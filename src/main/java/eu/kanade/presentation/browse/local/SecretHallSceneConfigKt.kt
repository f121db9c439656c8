@file:JvmName("SecretHallSceneConfigKt")

package eu.kanade.presentation.browse.local

import kotlinx.serialization.json.Json

val SECRET_HALL_SCENE_JSON =
    Json {
        // Unknown JSON keys make decoding throw instead of being skipped.
        ignoreUnknownKeys = false
        // Nulls are omitted when encoding; absent nullable keys decode as null.
        explicitNulls = false
    }

// Uses the localized text only when it is preferred and not blank.
internal fun localizedValue(
    original: String,
    localized: String?,
    preferLocalized: Boolean,
): String {
    return if (preferLocalized && !localized.isNullOrBlank()) localized else original
}
