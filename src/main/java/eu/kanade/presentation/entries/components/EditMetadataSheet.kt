/*
 * A dialog that keeps its own editable copies of an entry's metadata and returns them all through
 * one onSave call, then closes itself. Null author, artist and description start as empty text,
 * and genres are joined into one line with ", ", so the fields and the save step work only on
 * plain strings. Status cannot be edited here and is returned exactly as it was received.
 */
package eu.kanade.presentation.entries.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Edits an entry's title, author, artist (when [showArtist]), description and genres (comma
 * separated); blank fields are saved as null. Reset drops every edit.
 */
@Composable
fun EditMetadataSheet(
    onDismissRequest: () -> Unit,
    title: String,
    author: String?,
    artist: String?,
    description: String?,
    genre: List<String>?,
    status: Long,
    showArtist: Boolean,
    onSave: (String?, String?, String?, String?, List<String>?, Long?) -> Unit,
    onReset: () -> Unit,
) {
    // State is remembered without keys, so once the dialog is shown the fields keep the user's
    // text even if the caller passes new values while it stays open.
    var newTitle by remember { mutableStateOf(title) }
    var newAuthor by remember { mutableStateOf(author.orEmpty()) }
    var newArtist by remember { mutableStateOf(artist.orEmpty()) }
    var newDescription by remember { mutableStateOf(description.orEmpty()) }
    // Genres round-trip through one string: ["Action", "Drama"] shows as "Action, Drama". On save,
    // "Action, , Drama " splits into "Action", "" and "Drama", and the empty piece is dropped. A
    // blank field saves null rather than an empty list.
    var newGenre by remember { mutableStateOf(genre.orEmpty().joinToString(", ")) }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = {
                onSave(
                    newTitle.trim().ifBlank { null },
                    newAuthor.trim().ifBlank { null },
                    newArtist.trim().ifBlank { null },
                    newDescription.trim().ifBlank { null },
                    newGenre.split(",").map { it.trim() }.filter { it.isNotEmpty() }.ifEmpty { null },
                    status,
                )
                onDismissRequest()
            }) { Text(stringResource(MR.strings.action_save)) }
        },
        dismissButton = {
            TextButton(onClick = {
                onReset()
                onDismissRequest()
            }) { Text(stringResource(MR.strings.action_reset)) }
        },
        text = {
            Column {
                // The fields appear in the same order as onSave's arguments: title, author, artist
                // when shown, description, then genres.
                OutlinedTextField(newTitle, { newTitle = it }, singleLine = true)
                OutlinedTextField(newAuthor, { newAuthor = it }, singleLine = true)
                // When showArtist is false the artist field is hidden, but newArtist still goes to
                // onSave, carrying the incoming artist trimmed, or null if it was blank.
                if (showArtist) OutlinedTextField(newArtist, { newArtist = it }, singleLine = true)
                OutlinedTextField(newDescription, { newDescription = it })
                OutlinedTextField(newGenre, { newGenre = it })
            }
        },
    )
}
