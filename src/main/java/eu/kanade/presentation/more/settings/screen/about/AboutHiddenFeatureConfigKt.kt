/*
 * Shared JSON decoder for hidden-feature config, plus a helper that picks localized text or a
 * default.
 */
@file:JvmName("AboutHiddenFeatureConfigKt")

package eu.kanade.presentation.more.settings.screen.about

import kotlinx.serialization.json.Json

val ABOUT_HIDDEN_FEATURE_JSON = Json {
    ignoreUnknownKeys = true
}

fun localizedValue(
    default: String,
    localized: String?,
    useLocalized: Boolean,
): String {
    // Null or blank localized text yields the default even when useLocalized is true.
    return if (useLocalized && !localized.isNullOrBlank()) {
        localized
    } else {
        default
    }
}
