/*
 * Shares one Json decoder that skips unknown keys instead of failing.
 */
package eu.kanade.presentation.more.settings.screen.about

import kotlinx.serialization.json.Json

object DonationOptionsHelper {
    val json = Json { ignoreUnknownKeys = true }
}
