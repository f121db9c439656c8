/*
 * Named sampling preset holding temperature, topP, optional topK, and scenario and advantage text.
 */
package eu.kanade.presentation.reader.novel

data class GenerationPreset(
    val id: String,
    val title: String,
    val temperature: Float,
    val topP: Float,
    val topK: Int?,
    val scenario: String,
    val advantage: String,
)
