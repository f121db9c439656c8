package eu.kanade.tachiyomi.ui.updates

import android.content.Context
import eu.kanade.tachiyomi.ui.reader.ReaderActivity

/** The Manga updates page's chapter action; [classId] 0 opens the manga reader at the chapter (p1: manga id, p2: chapter id). */
class UpdatesTabExternalSyntheticLambda12(
    private val context: Context,
    private val classId: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 -> context.startActivity(ReaderActivity.newIntent(context, p1 as Long, p2 as Long))
            else -> error("No updates action $classId in the build")
        }
    }
}
