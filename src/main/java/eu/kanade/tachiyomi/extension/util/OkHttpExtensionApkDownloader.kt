/*
 * Downloads an extension APK on the IO context into cache/extension_apks, first as name.apk.part
 * and then as name.apk. It then records the result in ExtensionApkFileStore. A non-2xx response
 * throws from awaitSuccess.
 */
package eu.kanade.tachiyomi.extension.util

import android.content.Context
import eu.kanade.domain.base.BasePreferences
import eu.kanade.tachiyomi.extension.installer.ApkExtensionKind
import eu.kanade.tachiyomi.extension.installer.ExtensionApkFileStore
import eu.kanade.tachiyomi.network.GET
import eu.kanade.tachiyomi.network.awaitSuccess
import java.io.File
import okhttp3.OkHttpClient
import tachiyomi.core.common.util.lang.withIOContext

/**
 * Downloads an extension APK with the app's own client into the cache (a partial file first), and
 * keeps it as the last APK for sharing.
 */
class OkHttpExtensionApkDownloader(
    private val context: Context,
    private val client: OkHttpClient,
    private val basePreferences: BasePreferences,
) {
    suspend fun download(url: String, pkgName: String, displayName: String, kind: ApkExtensionKind): File = withIOContext {
        val dir = File(context.cacheDir, "extension_apks").apply { mkdirs() }
        // Every character other than a letter, digit, '.', '_' or '-' becomes '_', so "a/b c"
        // gives "a_b_c".
        val name = pkgName.replace(Regex("[^A-Za-z0-9._-]"), "_")
        val part = File(dir, "$name.apk.part")
        val target = File(dir, "$name.apk")
        client.newCall(GET(url)).awaitSuccess().use { response ->
            part.outputStream().use { response.body.byteStream().copyTo(it) }
        }
        // An empty body throws here, before an existing .apk is deleted.
        check(part.length() > 0L) { "Empty APK from $url" }
        target.delete()
        // If the rename fails, the part file is copied over the target and then removed.
        if (!part.renameTo(target)) {
            part.copyTo(target, overwrite = true)
            part.delete()
        }
        ExtensionApkFileStore(basePreferences).save(
            ExtensionApkFileStore.ApkFile(pkgName, displayName, target.absolutePath, kind),
        )
        target
    }
}
