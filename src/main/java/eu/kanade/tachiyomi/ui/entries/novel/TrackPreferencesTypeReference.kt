/*
 * Captures the full TrackPreferences type as an Injekt type reference for lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.domain.track.service.TrackPreferences
import uy.kohesive.injekt.api.FullTypeReference

class TrackPreferencesTypeReference : FullTypeReference<TrackPreferences>()
