/*
 * Declares a type reference that captures GetSavedSearchBySourceId's full generic type for Injekt
 * lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.source.interactor.GetSavedSearchBySourceId
import uy.kohesive.injekt.api.FullTypeReference

class GetSavedSearchBySourceIdTypeReference : FullTypeReference<GetSavedSearchBySourceId>()
