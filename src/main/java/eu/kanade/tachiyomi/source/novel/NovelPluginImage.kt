package eu.kanade.tachiyomi.source.novel

/**
 * An image that a novel plugin serves itself instead of a plain web address; such addresses use
 * the `novel-plugin-image:` scheme.
 */
data class NovelPluginImage(val url: String) {
    companion object {
        private const val SCHEME = "novel-plugin-image:"

        fun isSupported(url: String): Boolean = url.startsWith(SCHEME)
    }
}
