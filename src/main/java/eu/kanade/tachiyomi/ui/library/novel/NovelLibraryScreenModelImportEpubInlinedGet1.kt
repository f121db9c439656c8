/*
 * Type token that lets Injekt resolve an Application by its full type.
 */
package eu.kanade.tachiyomi.ui.library.novel

import android.app.Application
import uy.kohesive.injekt.api.FullTypeReference

class NovelLibraryScreenModelImportEpubInlinedGet1 : FullTypeReference<Application>()
