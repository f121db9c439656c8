package eu.kanade.tachiyomi.ui.player.subtitle.translation

import kotlinx.serialization.json.Json
import java.io.File

/**
 * Translated subtitle documents stored as JSON files named by their cache key.
 */
class SubtitleTranslationDiskCache(
    private val directory: File,
    private val json: Json = Json { ignoreUnknownKeys = true },
) {
    fun read(key: String): SubtitleDocument? {
        val file = File(directory, "$key.json")
        if (!file.isFile) return null
        // A damaged entry is dropped and counts as a miss.
        return runCatching { json.decodeFromString(SubtitleDocument.serializer(), file.readText()) }
            .onFailure { file.delete() }
            .getOrNull()
    }

    fun write(key: String, document: SubtitleDocument) {
        directory.mkdirs()
        val target = File(directory, "$key.json")
        val temp = File(directory, "$key.json.tmp")
        temp.writeText(json.encodeToString(SubtitleDocument.serializer(), document))
        if (!temp.renameTo(target)) {
            target.delete()
            temp.renameTo(target)
        }
    }

    fun clear() {
        directory.listFiles()?.forEach { it.delete() }
    }
}
