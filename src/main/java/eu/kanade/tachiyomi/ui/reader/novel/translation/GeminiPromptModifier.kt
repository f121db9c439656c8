package eu.kanade.tachiyomi.ui.reader.novel.translation

import dev.icerock.moko.resources.StringResource

/**
 * An optional instruction the user can add to the translation prompt; [id] is what the settings
 * store.
 */
data class GeminiPromptModifier(
    val id: String,
    val labelRes: StringResource,
    val promptText: String,
)
