package tachiyomi.domain.entries.anime.repository

/**
 * Minimal form for the achievements part: the anime entry repository. Its members come with the
 * main domain layer.
 */
interface AnimeRepository
