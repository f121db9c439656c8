package eu.kanade.tachiyomi.extension.novel.js

import android.webkit.CookieManager
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import tachiyomi.core.common.preference.PreferenceStore

/**
 * The native side a plugin's script reaches as `__native`: HTTP (sharing the WebView's cookies, so a login
 * in the in-app WebView reaches the plugin), its own key-value storage and module sources. Runs on the
 * runtime's thread, so the HTTP calls here block.
 */
@Suppress("unused")
internal class NovelJsContext(
    private val pluginId: String,
    private val client: OkHttpClient,
    private val json: Json,
    private val preferenceStore: PreferenceStore,
    private val modules: JsModuleRegistry,
) {
    fun moduleSource(name: String): String? = modules.source(name)

    /** Answers `{status, url, body, headers}` as JSON; a network failure is thrown to the script. */
    fun fetch(url: String, method: String, headersJson: String, body: String?): String {
        val headers = Headers.Builder()
        (json.parseToJsonElement(headersJson) as? JsonObject)?.forEach { (k, v) ->
            headers.add(k, (v as? JsonPrimitive)?.content ?: v.toString())
        }
        val cookies = CookieManager.getInstance()
        if (headers["Cookie"] == null) cookies.getCookie(url)?.takeIf { it.isNotBlank() }?.let { headers.add("Cookie", it) }
        val upper = method.uppercase()
        val requestBody = when {
            upper == "GET" || upper == "HEAD" -> null
            else -> (body ?: "").toRequestBody(headers.build()["Content-Type"]?.toMediaTypeOrNull())
        }
        val request = Request.Builder().url(url).headers(headers.build()).method(upper, requestBody).build()
        client.newCall(request).execute().use { response ->
            response.headers("Set-Cookie").forEach { cookies.setCookie(response.request.url.toString(), it) }
            return buildJsonObject {
                put("status", response.code)
                put("url", response.request.url.toString())
                put("body", response.body.string())
                put(
                    "headers",
                    buildJsonObject { response.headers.forEach { (k, v) -> put(k.lowercase(), v) } },
                )
            }.toString()
        }
    }

    fun storageGet(key: String): String? = pref(key).get().ifEmpty { null }

    fun storageSet(key: String, valueJson: String) = pref(key).set(valueJson)

    fun storageDelete(key: String) = pref(key).delete()

    private fun pref(key: String) = preferenceStore.getString(storageKey(pluginId, key), "")

    companion object {
        /** The preference that holds a plugin's stored [key]. */
        fun storageKey(pluginId: String, key: String) = "novel_plugin_${pluginId}_$key"
    }

}
