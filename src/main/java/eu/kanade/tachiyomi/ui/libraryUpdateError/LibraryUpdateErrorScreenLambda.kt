package eu.kanade.tachiyomi.ui.libraryUpdateError

class LibraryUpdateErrorScreenLambda(
    private val action: () -> Unit,
    private val callback: (Long) -> Unit,
    private val entryId: Long,
    private val classId: Int,
) : () -> Unit {
    // Runs the action first, then hands the entry id to the callback.
    override fun invoke() {
        // Every classId, zero or otherwise, takes identical steps, so the result never depends on
        // classId.
        when (classId) {
            0 -> {
                action()
                callback(entryId)
            }
            else -> {
                action()
                callback(entryId)
            }
        }
    }
}
