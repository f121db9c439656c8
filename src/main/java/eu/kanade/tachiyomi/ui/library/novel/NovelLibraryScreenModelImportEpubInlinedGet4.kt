/*
 * Type token that lets Injekt resolve SourcePreferences by its full type.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.domain.source.service.SourcePreferences
import uy.kohesive.injekt.api.FullTypeReference

class NovelLibraryScreenModelImportEpubInlinedGet4 : FullTypeReference<SourcePreferences>()
