/*
 * Injekt FullTypeReference subclass that carries the NovelSourceManager type for injection
 * lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.source.novel.service.NovelSourceManager

import uy.kohesive.injekt.api.FullTypeReference

class NovelSourceManagerTypeRef : FullTypeReference<NovelSourceManager>()
