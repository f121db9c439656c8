package eu.kanade.tachiyomi.data.backup

import android.content.Context
import android.net.Uri
import eu.kanade.tachiyomi.data.backup.models.Backup
import kotlinx.serialization.protobuf.ProtoBuf
import okio.buffer
import okio.gzip
import okio.source
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Reads a backup file: gzip-compressed protobuf, or plain protobuf when the file is not gzipped. */
class BackupDecoder(
    private val context: Context,
    private val parser: ProtoBuf = Injekt.get(),
) {

    fun decode(uri: Uri): Backup {
        val stream = checkNotNull(context.contentResolver.openInputStream(uri)) { "Can't open $uri" }
        return stream.source().buffer().use { source ->
            // Gzip streams start with 1f 8b.
            val gzipped = source.peek().readShort().toInt() and 0xffff == 0x1f8b
            val bytes = if (gzipped) source.gzip().buffer().readByteArray() else source.readByteArray()
            parser.decodeFromByteArray(Backup.serializer(), bytes)
        }
    }
}
