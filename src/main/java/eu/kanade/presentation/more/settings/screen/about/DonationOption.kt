/*
 * Serializable record of one donation option: id, type, title, description, tags and value.
 */
package eu.kanade.presentation.more.settings.screen.about

import kotlinx.serialization.Serializable

@Serializable
data class DonationOption(
    val id: String,
    val type: String,
    val title: String,
    val description: String,
    val tags: List<String>,
    val value: String,
)
