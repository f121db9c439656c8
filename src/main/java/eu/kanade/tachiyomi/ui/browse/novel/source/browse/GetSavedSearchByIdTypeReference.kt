/*
 * Declares a type reference that captures GetSavedSearchById's full generic type for Injekt
 * lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.source.interactor.GetSavedSearchById
import uy.kohesive.injekt.api.FullTypeReference

class GetSavedSearchByIdTypeReference : FullTypeReference<GetSavedSearchById>()
