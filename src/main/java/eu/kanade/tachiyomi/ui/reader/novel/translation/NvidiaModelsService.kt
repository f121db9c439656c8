/*
 * Passes the client and Json to BaseOpenAiModelsService and adds no behaviour of its own.
 */
package eu.kanade.tachiyomi.ui.reader.novel.translation

import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

internal class NvidiaModelsService(
    client: OkHttpClient,
    json: Json,
) : BaseOpenAiModelsService(client, json)
