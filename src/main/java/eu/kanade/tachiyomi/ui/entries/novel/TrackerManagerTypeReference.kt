/*
 * Captures the full TrackerManager type as an Injekt type reference for lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.track.TrackerManager
import uy.kohesive.injekt.api.FullTypeReference

class TrackerManagerTypeReference : FullTypeReference<TrackerManager>()
