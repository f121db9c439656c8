/*
 * Subclass whose generic supertype carries TrackerManager as a full type for Injekt.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.tachiyomi.data.track.TrackerManager
import uy.kohesive.injekt.api.FullTypeReference

class TrackerManagerTypeReference : FullTypeReference<TrackerManager>()
