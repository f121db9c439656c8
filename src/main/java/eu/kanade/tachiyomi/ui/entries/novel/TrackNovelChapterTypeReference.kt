/*
 * Captures the full TrackNovelChapter type as an Injekt type reference for injection lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.domain.track.novel.interactor.TrackNovelChapter
import uy.kohesive.injekt.api.FullTypeReference

class TrackNovelChapterTypeReference : FullTypeReference<TrackNovelChapter>()
