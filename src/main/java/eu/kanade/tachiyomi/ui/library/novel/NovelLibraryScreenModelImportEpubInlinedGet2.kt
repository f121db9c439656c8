/*
 * Type token that lets Injekt resolve a StorageManager by its full type.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.storage.service.StorageManager
import uy.kohesive.injekt.api.FullTypeReference

class NovelLibraryScreenModelImportEpubInlinedGet2 : FullTypeReference<StorageManager>()
