package eu.kanade.tachiyomi.ui.home

/** The home hub model of the Manga page. */
class MangaHomeHubScreenModel : HomeHubScreenModel(HomeHubSection.Manga)
