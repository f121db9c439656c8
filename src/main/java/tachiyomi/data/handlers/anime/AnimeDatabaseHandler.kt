package tachiyomi.data.handlers.anime

/**
 * Minimal form for the achievements part: the handler of the anime database. Its query methods
 * come with the main databases.
 */
interface AnimeDatabaseHandler
