/*
 * Subclass whose generic supertype carries NovelSourceManager as a full type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.api.FullTypeReference

class NovelSourceManagerTypeReference : FullTypeReference<NovelSourceManager>()
