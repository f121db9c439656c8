/*
 * Subclass whose generic supertype carries GetLibraryNovelSeries as a full type for Injekt
 * lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.series.novel.interactor.GetLibraryNovelSeries
import uy.kohesive.injekt.api.FullTypeReference

class GetLibraryNovelSeriesTypeReference : FullTypeReference<GetLibraryNovelSeries>()
