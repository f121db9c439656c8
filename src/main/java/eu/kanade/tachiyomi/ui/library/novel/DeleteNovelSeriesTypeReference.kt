/*
 * Subclass whose generic supertype carries DeleteNovelSeries as a full type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.series.novel.interactor.DeleteNovelSeries
import uy.kohesive.injekt.api.FullTypeReference

class DeleteNovelSeriesTypeReference : FullTypeReference<DeleteNovelSeries>()
