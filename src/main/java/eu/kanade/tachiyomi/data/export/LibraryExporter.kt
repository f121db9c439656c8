package eu.kanade.tachiyomi.data.export

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR

/**
 * Settings → Data and storage → Library list: writes the library (anime, manga and novels) as CSV into
 * the file the user picked, one line an entry with the columns chosen in the export dialog.
 */
object LibraryExporter {

    /** A field holding one of these is quoted, its own quotes doubled. */
    val escapeRequired = listOf("\r", "\n", "\"", ",")

    data class ExportOptions(
        val includeTitle: Boolean,
        val includeType: Boolean,
        val includeAuthor: Boolean,
        val includeArtist: Boolean,
    )

    suspend fun exportToCsv(
        context: Context,
        uri: Uri,
        anime: List<Anime>,
        manga: List<Manga>,
        novels: List<Novel>,
        options: ExportOptions,
        onExportComplete: () -> Unit,
    ) {
        val rows = anime.map { listOf(it.title, context.stringResource(AYMR.strings.label_anime), it.author, it.artist) } +
            manga.map { listOf(it.title, context.stringResource(AYMR.strings.label_manga), it.author, it.artist) } +
            novels.map { listOf(it.title, context.stringResource(AYMR.strings.label_novel), it.author, null) }
        val header = listOf(
            context.stringResource(MR.strings.title),
            context.stringResource(AYMR.strings.type),
            context.stringResource(MR.strings.author),
            context.stringResource(MR.strings.artist),
        )
        val columns = listOf(options.includeTitle, options.includeType, options.includeAuthor, options.includeArtist)
        val csv = (listOf(header) + rows).joinToString("\n", postfix = "\n") { row ->
            row.filterIndexed { index, _ -> columns[index] }.joinToString(",") { escape(it) }
        }
        withContext(Dispatchers.IO) {
            context.contentResolver.openOutputStream(uri, "wt")!!.use { it.write(csv.toByteArray()) }
        }
        onExportComplete()
    }

    private fun escape(value: String?): String {
        if (value.isNullOrBlank()) return ""
        if (escapeRequired.any { value.contains(it) }) return "\"" + value.replace("\"", "\"\"") + "\""
        return value
    }
}
