package eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch

/** The global search over every enabled novel source. */
class GlobalNovelSearchScreenModel(
    initialState: State = State(),
) : NovelSearchScreenModel(initialState)
