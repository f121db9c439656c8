package eu.kanade.tachiyomi.extension.novel.runtime

/** A novel source that comes from a plugin: which plugin, and whether it is a Kotlin APK rather than JS. */
interface NovelPluginIdentitySource {
    val pluginId: String
    val isKotlinExtension: Boolean
}
