/*
 * Runs onPrimaryAction on every call; both classId branches make the same call, and the result is
 * discarded.
 */
package eu.kanade.tachiyomi.ui.library.anime

class AnimeLibraryTabLambda90(
    val onPrimaryAction: () -> Any?,
    val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (this.classId) {
            0 -> {
                this.onPrimaryAction()
            }
            else -> {
                this.onPrimaryAction()
            }
        }
    }
}
