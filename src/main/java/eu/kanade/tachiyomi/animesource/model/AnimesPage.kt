package eu.kanade.tachiyomi.animesource.model

data class AnimesPage(val animes: List<SAnime>, val hasNextPage: Boolean)
