/*
 * Declares an empty class with no constructor parameters, members or behavior.
 */
package eu.kanade.tachiyomi.ui.reader.novel.translation

class AirforceModelsService
