/*
 * Draws one of three Compose contents chosen by classId, with captured holding what that branch
 * needs. Ids 0 and 1 each draw a 22 dp icon, an 8 dp gap and bold 15 sp text, coloured from the
 * captured AuroraColors. Any other id treats captured as a composable and calls it.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.theme.AuroraColors
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

internal class HomeHubScreenSectionsLambda33(
    private val captured: Any?,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        // The type of captured must match classId: ids 0 and 1 need an AuroraColors and any other
        // id needs a composable lambda, or the cast throws ClassCastException.
        when (classId) {
        0 -> {
            // Branch 0 tints both the search icon and its text with textOnAccent, while branch 1
            // below uses textPrimary for both.
            val colors = captured as AuroraColors
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = colors.textOnAccent,
            )
            Spacer(
                modifier = Modifier.width(8.dp),
            )
            val sp = 15.sp
            Text(
                text = stringResource(AYMR.strings.aurora_browse_sources),
                color = colors.textOnAccent,
                fontSize = sp,
                fontWeight = FontWeight.Bold,
            )
        }
        1 -> {
            val colors = captured as AuroraColors
            Icon(
                imageVector = Icons.Filled.Extension,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = colors.textPrimary,
            )
            Spacer(
                modifier = Modifier.width(8.dp),
            )
            val sp = 15.sp
            Text(
                text = stringResource(AYMR.strings.aurora_add_extension),
                color = colors.textPrimary,
                fontSize = sp,
                fontWeight = FontWeight.Bold,
            )
        }
        else -> {
            // Every id other than 0 and 1 lands here, for example 2 or -1, so passing an
            // AuroraColors with such an id fails at this cast.
            val content = captured as @Composable () -> Unit
            content()
        }
    }
    }
}
