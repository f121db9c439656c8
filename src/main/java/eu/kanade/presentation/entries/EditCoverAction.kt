/*
 * Names the two cover actions a caller can pick: edit or delete.
 */
package eu.kanade.presentation.entries

enum class EditCoverAction {
    EDIT,
    DELETE,
}
