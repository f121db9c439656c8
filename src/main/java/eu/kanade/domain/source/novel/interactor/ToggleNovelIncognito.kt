/*
 * Keeps the source preferences it is constructed with.
 */
package eu.kanade.domain.source.novel.interactor

import eu.kanade.domain.source.service.SourcePreferences

class ToggleNovelIncognito(
    private val preferences: SourcePreferences,
)
