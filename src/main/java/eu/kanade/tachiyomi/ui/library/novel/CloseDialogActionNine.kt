/*
 * Returns a bound reference that calls closeDialog on the given screen model.
 */
package eu.kanade.tachiyomi.ui.library.novel

fun closeDialogActionNine(screenModel: NovelLibraryScreenModel): () -> Unit = screenModel::closeDialog
