/*
 * Subclass whose generic supertype carries UpdateNovel as a full type for Injekt.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.domain.entries.novel.interactor.UpdateNovel
import uy.kohesive.injekt.api.FullTypeReference

class UpdateNovelTypeReference : FullTypeReference<UpdateNovel>()
