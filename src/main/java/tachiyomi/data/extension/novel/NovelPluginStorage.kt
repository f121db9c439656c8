package tachiyomi.data.extension.novel

import java.io.File

/**
 * The installed plugins' scripts, one `<id>.js` file each in [dir].
 */
class NovelPluginStorage(private val dir: File) {

    fun save(pluginId: String, script: String) {
        dir.mkdirs()
        val target = file(pluginId)
        // Written to a temp file first so a crash never leaves half a script behind.
        val tmp = File(dir, target.name + ".tmp")
        tmp.writeText(script)
        if (!tmp.renameTo(target)) {
            target.writeText(script)
            tmp.delete()
        }
    }

    fun read(pluginId: String): String? = file(pluginId).takeIf { it.exists() }?.readText()

    fun delete(pluginId: String) {
        file(pluginId).delete()
    }

    private fun file(pluginId: String): File {
        // Plugin ids come from repo indexes; anything but a plain name character is replaced.
        val safe = pluginId.replace(Regex("[^A-Za-z0-9._-]"), "_")
        return File(dir, "$safe.js")
    }
}
