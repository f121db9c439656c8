/*
 * Gives Injekt a concrete type reference for the NovelSourceManager type.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.api.FullTypeReference

class NovelSourceManagerTypeReference : FullTypeReference<NovelSourceManager>()
