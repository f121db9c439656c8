package tachiyomi.data.handlers.novel

/**
 * Minimal form for the achievements part: the handler of the novel database. Its query methods
 * come with the main databases.
 */
interface NovelDatabaseHandler
