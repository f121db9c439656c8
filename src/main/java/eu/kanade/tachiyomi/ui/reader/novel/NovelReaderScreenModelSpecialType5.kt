/*
 * Gives Injekt a concrete type reference for the GetNovelSeriesWithEntries type.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import tachiyomi.domain.series.novel.interactor.GetNovelSeriesWithEntries
import uy.kohesive.injekt.api.FullTypeReference

class GetNovelSeriesWithEntriesTypeReference : FullTypeReference<GetNovelSeriesWithEntries>()
