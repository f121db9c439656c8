/*
 * Declares a type reference that captures DeleteSavedSearchById's full generic type for Injekt
 * lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.source.interactor.DeleteSavedSearchById
import uy.kohesive.injekt.api.FullTypeReference

class DeleteSavedSearchByIdTypeReference : FullTypeReference<DeleteSavedSearchById>()
