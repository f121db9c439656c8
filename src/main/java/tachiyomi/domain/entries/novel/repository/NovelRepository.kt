package tachiyomi.domain.entries.novel.repository

/**
 * Minimal form for the achievements part: the novel entry repository. Its members come with the
 * main domain layer.
 */
interface NovelRepository
