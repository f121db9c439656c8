/*
 * Draws a search control for a list item that starts as a round search button and grows into a
 * full-width text field. The text itself lives with the caller: it comes in as query and every
 * edit goes back through onQueryChange, while only the open/closed flag is kept here. The field
 * shows while that flag is set or the query is non-empty. Focus is requested each time the field
 * opens, and the close button clears the query and folds the field back into the button.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraColors
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Holds the current query, the fill color shared by the button and the field, the change callback,
 * and the theme colors used for text, cursor and border.
 */
class AnimeSourceSearchItem(
    private val query: String,
    private val backgroundColor: Color,
    private val onQueryChange: (String) -> Unit,
    private val colors: AuroraColors,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Saved with rememberSaveable, so an opened but still empty field stays open across
        // recreation, such as a rotation.
        var showField by rememberSaveable { mutableStateOf(false) }
        // The same requester is attached to the TextField below, and it is remembered so it stays
        // tied to that field across recompositions.
        val focusRequester = remember { FocusRequester() }
        // A non-empty query keeps the field open even when showField is false. For example, query
        // "abc" with showField false still gives expanded true, so typed text is never hidden
        // behind the button.
        val expanded = showField || query.isNotEmpty()

        // Keyed on expanded, so this reruns only when that value flips. It runs after the
        // composition that adds the TextField, so the requester is already bound when focus is
        // requested.
        LaunchedEffect(expanded) {
            if (expanded) focusRequester.requestFocus()
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // In the collapsed state, a tap on the 44dp round button only sets showField, and the
            // field appears once expanded turns true on the next recomposition.
            if (!expanded) {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(backgroundColor)
                        .clickable { showField = true },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Search,
                        contentDescription = null,
                        tint = colors.textPrimary,
                    )
                }
            } else {
                // The border fades from top to bottom, in white on dark themes and in black on
                // light ones, so the outline contrasts with either background.
                val borderBrush = if (colors.isDark) {
                    Brush.verticalGradient(
                        colors = listOf(Color.White.copy(alpha = 0.2f), Color.White.copy(alpha = 0.05f)),
                    )
                } else {
                    Brush.verticalGradient(
                        colors = listOf(Color.Black.copy(alpha = 0.12f), Color.Black.copy(alpha = 0.04f)),
                    )
                }
                // Edits pass straight to onQueryChange, and the shown text changes only when the
                // caller recomposes this item with a new query.
                TextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .fillMaxWidth()
                        .height(56.dp)
                        .border(1.dp, borderBrush, CircleShape),
                    placeholder = {
                        Text(
                            text = stringResource(MR.strings.action_search_hint),
                            color = colors.textPrimary,
                        )
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Filled.Search,
                            contentDescription = null,
                            tint = colors.textPrimary,
                        )
                    },
                    trailingIcon = {
                        // Clears the query and collapses the field back to the search button
                        IconButton(
                            onClick = {
                                onQueryChange("")
                                showField = false
                            },
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Close,
                                contentDescription = null,
                                tint = colors.textPrimary,
                            )
                        }
                    },
                    singleLine = true,
                    shape = CircleShape,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = colors.textPrimary,
                        unfocusedTextColor = colors.textPrimary,
                        focusedContainerColor = backgroundColor,
                        unfocusedContainerColor = backgroundColor,
                        cursorColor = colors.accent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                    ),
                )
            }
        }
    }
}
