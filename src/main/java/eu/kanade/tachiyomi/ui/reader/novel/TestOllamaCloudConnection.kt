/*
 * Hands a connection test for the given settings to the screen model and returns its result.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

internal suspend fun testOllamaCloudConnection(model: NovelReaderScreenModel, settings: NovelReaderSettings) =
    model.testOllamaCloudConnectionBody(settings)
