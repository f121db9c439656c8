package eu.kanade.tachiyomi.ui.home

/** The home hub model of the Novel page. */
class NovelHomeHubScreenModel : HomeHubScreenModel(HomeHubSection.Novel)
