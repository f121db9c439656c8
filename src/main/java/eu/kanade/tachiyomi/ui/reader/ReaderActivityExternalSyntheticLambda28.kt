/*
 * Composable row content showing one of two localized labels. A classId of 0 gives the
 * auto-webtoon confirmation text, and any other value gives the cancel text.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.tadami.aurora.R

class ReaderActivityExternalSyntheticLambda28(
    private val activity: ReaderActivity,
    private val classId: Int,
) {
    @Composable
    operator fun invoke(scope: RowScope): Unit {
        when (classId) {
            0 -> Text(
                activity.resources.getString(R.string.reader_auto_webtoon_detected_confirm).replace("\\", "\""),
            )
            else -> Text(
                activity.resources.getString(R.string.action_cancel).replace("\\", "\""),
            )
        }
    }
}
