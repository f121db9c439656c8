package tachiyomi.data.handlers.manga

/**
 * Minimal form for the achievements part: the handler of the manga database. Its query methods
 * come with the main databases.
 */
interface MangaDatabaseHandler
