/*
 * Launches the activity-result contract held by the launcher, passing the EPUB MIME type as its
 * only input, whatever classId is set. The picked result comes back through the launcher's own
 * callback, not through invoke.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.activity.compose.ManagedActivityResultLauncher

class AnimeLibraryTabLambda94(
    val epubImporterLauncher: ManagedActivityResultLauncher<Array<String>, *>,
    val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (this.classId) {
            0 -> {
                this.epubImporterLauncher.launch(arrayOf("application/epub+zip"))
            }
            else -> {
                this.epubImporterLauncher.launch(arrayOf("application/epub+zip"))
            }
        }
    }
}
