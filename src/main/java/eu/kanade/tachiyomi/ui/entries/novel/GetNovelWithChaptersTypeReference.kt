/*
 * Captures the full GetNovelWithChapters type as an Injekt type reference for injection lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.entries.novel.interactor.GetNovelWithChapters
import uy.kohesive.injekt.api.FullTypeReference

class GetNovelWithChaptersTypeReference : FullTypeReference<GetNovelWithChapters>()
