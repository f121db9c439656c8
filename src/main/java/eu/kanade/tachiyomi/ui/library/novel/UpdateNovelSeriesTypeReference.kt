/*
 * Subclass whose generic supertype carries UpdateNovelSeries as a full type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.series.novel.interactor.UpdateNovelSeries
import uy.kohesive.injekt.api.FullTypeReference

class UpdateNovelSeriesTypeReference : FullTypeReference<UpdateNovelSeries>()
