/*
 * Draws one small piece of UI, either a text, an icon or a support card, chosen by an integer
 * index and coloured from a shared AuroraColors palette. A caller builds an instance with the
 * palette and an index, then calls it like a composable function. Each call reads the index again
 * and renders only the matching branch. Several indices draw the same thing; for example, 3, 6 and
 * 9 all draw a secondary-tinted search icon. Any index outside 0 to 28 falls through to a
 * translucent close icon.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.more.settings.screen.about.SupportIntroCardContent
import eu.kanade.presentation.theme.AuroraColors
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Small composable slots (texts and icons) tinted with [colors]; [classId] selects which one is drawn.
 */
class AnimeSourcesScreenLambda21(
    private val colors: AuroraColors,
    private val classId: Int,
) {

    /**
     * As an operator, invoke lets an instance be called like a composable lambda. It must run
     * inside composition, because its branches read stringResource and MaterialTheme.
     */
    @Composable
    operator fun invoke() {
        // These two string resources are kept in locals because several branches share them. The
        // text itself is only resolved inside the branch that is taken.
        val actionDelete = MR.strings.action_delete
        val actionSearch = MR.strings.action_search
        // Icons given a null content description are decorative, so accessibility services do not
        // announce them. Only branches 1, 11, 12 and 27 label their icons. For example, classId 12
        // draws a delete icon labelled with the delete string and tinted with the error colour.
        when (classId) {
            0 -> Text(stringResource(actionSearch), color = colors.textSecondary)
            // The description here is the literal "Close" rather than a localized string, and the
            // icon is pinned to 24dp.
            1 -> Icon(
                Icons.Filled.Close,
                "Close",
                Modifier.size(24.dp),
                tint = colors.textSecondary,
            )
            2 -> Icon(
                Icons.Filled.Star,
                null,
                Modifier.size(20.dp),
                tint = colors.accent,
            )
            // With no size modifier, indices 3 to 10 and 22 to 27 use Icon's default size instead
            // of an explicit one.
            3 -> Icon(Icons.Filled.Search, null, tint = colors.textSecondary)
            4 -> Icon(Icons.Filled.Close, null, tint = colors.textSecondary)
            5 -> Text(stringResource(actionSearch), color = colors.textSecondary)
            6 -> Icon(Icons.Filled.Search, null, tint = colors.textSecondary)
            7 -> Icon(Icons.Filled.Close, null, tint = colors.textSecondary)
            8 -> Text(stringResource(actionSearch), color = colors.textSecondary)
            9 -> Icon(Icons.Filled.Search, null, tint = colors.textSecondary)
            10 -> Icon(Icons.Filled.Close, null, tint = colors.textSecondary)
            11 -> Icon(
                Icons.Filled.Edit,
                stringResource(MR.strings.action_rename_category),
                tint = colors.accent,
            )
            12 -> Icon(
                Icons.Filled.Delete,
                stringResource(actionDelete),
                tint = colors.error,
            )
            13 -> Icon(
                Icons.Filled.Public,
                null,
                Modifier.size(24.dp),
                tint = colors.accent,
            )
            14 -> Icon(
                Icons.Filled.Share,
                null,
                Modifier.size(24.dp),
                tint = colors.accent,
            )
            // Branches 15 and 16 pair up as a title and a body. The title is bold titleMedium in
            // the primary colour, and the body is bodyMedium in the secondary colour.
            15 -> Text(
                stringResource(MR.strings.action_reset_metadata),
                color = colors.textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            16 -> Text(
                stringResource(MR.strings.action_reset_metadata_confirmation),
                color = colors.textSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
            17 -> Icon(
                Icons.Filled.Public,
                null,
                Modifier.size(24.dp),
                tint = colors.accent,
            )
            18 -> Icon(
                Icons.Filled.Share,
                null,
                Modifier.size(24.dp),
                tint = colors.accent,
            )
            // This is the only outlined icon in the table; all the others come from the filled
            // set.
            19 -> Icon(
                Icons.Outlined.Download,
                null,
                Modifier.size(24.dp),
                tint = colors.accent,
            )
            20 -> Icon(
                Icons.Filled.Translate,
                null,
                Modifier.size(24.dp),
                tint = colors.accent,
            )
            21 -> Icon(
                Icons.Filled.MenuBook,
                null,
                Modifier.size(24.dp),
                tint = colors.accent,
            )
            22 -> Text(stringResource(actionSearch), color = colors.textSecondary)
            // Indices 23 and 24 tint the search icon with textPrimary, while 3, 6 and 9 use
            // textSecondary.
            23 -> Icon(Icons.Filled.Search, null, tint = colors.textPrimary)
            24 -> Icon(Icons.Filled.Search, null, tint = colors.textPrimary)
            25 -> Icon(Icons.Filled.MoreVert, null, tint = colors.textSecondary)
            26 -> Icon(Icons.Filled.Close, null, tint = colors.textSecondary)
            27 -> Icon(
                Icons.Filled.DeleteOutline,
                stringResource(actionDelete),
                tint = colors.textPrimary,
            )
            // Here the whole slot is handed to SupportIntroCardContent, which receives the same
            // palette.
            28 -> SupportIntroCardContent(colors)
            else -> Icon(
                Icons.Filled.Close,
                null,
                tint = colors.textPrimary.copy(alpha = 0.85f),
            )
        }
    }
}
