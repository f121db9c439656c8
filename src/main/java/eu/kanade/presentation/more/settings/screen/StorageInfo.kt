/*
 * Shows how full the volume holding the app's base directory is: a bar filled with the used
 * fraction, then a line giving the available and total sizes formatted for the device locale. The
 * directory is looked up once, but both sizes are read again on every recomposition.
 */
package eu.kanade.presentation.more.settings.screen

import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tadami.aurora.R
import tachiyomi.domain.storage.service.StorageManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The space on the volume of the app's storage: a bar of the used part, then what is available of the total. */
@Composable
fun StorageInfo(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // The base directory comes from Injekt once and is kept across recompositions; usableSpace and
    // totalSpace are read from it fresh on each pass.
    val dir = remember { Injekt.get<StorageManager>().baseDir }
    val available = dir.usableSpace
    val total = dir.totalSpace
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Used fraction is (total − available) / total: with 100 GB total and 25 GB available the
        // bar is 0.75 full. A total of 0, which File reports when it can't name a partition, gives
        // an empty bar instead of a division by zero.
        LinearProgressIndicator(
            progress = { if (total > 0) (total - available).toFloat() / total else 0f },
            modifier = Modifier.fillMaxWidth(),
        )
        // The string takes the available size first, then the total; Formatter chooses the unit by
        // magnitude.
        Text(
            text = stringResource(
                R.string.available_disk_space_info,
                Formatter.formatFileSize(context, available),
                Formatter.formatFileSize(context, total),
            ),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
