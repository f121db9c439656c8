package tachiyomi.domain.entries.manga.repository

/**
 * Minimal form for the achievements part: the manga entry repository. Its members come with the
 * main domain layer.
 */
interface MangaRepository
