package eu.kanade.domain.source.novel.interactor

import tachiyomi.core.common.preference.Preference

class ToggleNovelSourcePin(
    private val pinnedSources: Preference<Set<String>>,
)
