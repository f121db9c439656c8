/*
 * Lays out the expanded top bar as one row. A back button sits at the start, and a weighted spacer
 * pushes the edit, secondary, folder and delete buttons to the end, with 12dp spacers between
 * them. classId 0 uses the manga AuroraSeriesActionButton and any other value uses the novel one.
 * Apart from that and the integer passed to StorageItemKtExternalSyntheticLambda0, the two
 * branches are the same. The edit, folder and delete callbacks are built once from the captured
 * MutableState flags and kept in the composition, while the back and secondary callbacks are used
 * as passed in.
 */
package eu.kanade.presentation.series.manga

import _COROUTINE.arrowBack
import _COROUTINE.delete
import _COROUTINE.edit

import androidx.biometric.ErrorUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding_3ABfNKs
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width_3ABfNKs
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.work.impl.folder

import eu.kanade.presentation.more.storage.StorageItemKtExternalSyntheticLambda0
import eu.kanade.presentation.theme.AuroraColors

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3

// Expanded top bar row: back, rename, cover, category and delete actions.
class MangaSeriesAuroraContentKtExternalSyntheticLambda2(
    private val onBackClick: Function0<Unit>,
    private val onSecondaryClick: Function0<Unit>,
    private val colors: AuroraColors,
    private val showRenameDialog: MutableState<Boolean>,
    private val showCategoryDialog: MutableState<Boolean>,
    private val showDeleteDialog: MutableState<Boolean>,
    private val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Called with a TopAppBarScrollBehavior, the Composer and the change flags. A wrong type in
     * any of these positions throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        if (classId == 0) {
            p1 as TopAppBarScrollBehavior
            val composer = p2 as Composer
            val flags = p3 as Int
            // When the composer reports there is no need to run, the whole row is skipped and the
            // earlier layout is kept.
            if ((composer as GapComposer).shouldExecute(flags and 1, flags and 17 != 16)) {
                // Fills the width, keeps clear of the status bar inset and adds 16dp of padding on
                // every side.
                val modifier = Modifier.fillMaxWidth(1.0f).statusBarsPadding().padding_3ABfNKs(16.0f)
                val measurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                // The key hash, composition locals and materialized modifier are collected before
                // the node is opened, because they are written onto it right after.
                val keyHash = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalScope()
                val materialized = composer.materializeModifier(modifier)
                val constructor = ComposeUiNode.Constructor
                // A new layout node is created on the first insertion, and later passes reuse the
                // existing node. The setters below must therefore run in both cases.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // Updater writes each property onto the node, and a value that matches the
                // previous pass is left as it is.
                Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                AuroraSeriesActionButton_M8YrEPQ(48, 24, composer, null, null, arrowBack, onBackClick)
                // A weight of 1 makes this spacer take all the leftover width, so every button
                // after it sits at the end of the row.
                Spacer(composer, LayoutWeightElement(1.0f, true))
                val editIcon: ImageVector = edit
                // rememberedValue returns Composer.Empty on the first pass, so the callback is
                // created and stored then, and later passes reuse the same instance. Remembered
                // slots are read by position, so adding, removing or reordering remember calls in
                // this row changes which stored value each call gets.
                var onEditClick = composer.rememberedValue()
                if (onEditClick == Composer.Empty) {
                    onEditClick = StorageItemKtExternalSyntheticLambda0(9, showRenameDialog)
                    composer.updateRememberedValue(onEditClick)
                }
                AuroraSeriesActionButton_M8YrEPQ(432, 24, composer, null, null, editIcon, onEditClick as Function0<Unit>)
                Spacer(composer, Modifier.width_3ABfNKs(12.0f))
                // This button takes onSecondaryClick directly, with no remembered wrapper.
                AuroraSeriesActionButton_M8YrEPQ(48, 24, composer, null, null, ErrorUtils.getImage(), onSecondaryClick)
                Spacer(composer, Modifier.width_3ABfNKs(12.0f))
                val folderIcon: ImageVector = folder
                var onFolderClick = composer.rememberedValue()
                if (onFolderClick == Composer.Empty) {
                    onFolderClick = StorageItemKtExternalSyntheticLambda0(10, showCategoryDialog)
                    composer.updateRememberedValue(onFolderClick)
                }
                AuroraSeriesActionButton_M8YrEPQ(432, 24, composer, null, null, folderIcon, onFolderClick as Function0<Unit>)
                Spacer(composer, Modifier.width_3ABfNKs(12.0f))
                val deleteIcon: ImageVector = delete
                var onDeleteClick = composer.rememberedValue()
                if (onDeleteClick == Composer.Empty) {
                    onDeleteClick = StorageItemKtExternalSyntheticLambda0(11, showDeleteDialog)
                    composer.updateRememberedValue(onDeleteClick)
                }
                val deleteAction = onDeleteClick as Function0<Unit>
                // Only the delete button receives colors.accent; the other buttons pass null in
                // that position.
                val accent = colors.accent
                AuroraSeriesActionButton_M8YrEPQ(432, 8, composer, null, accent, deleteIcon, deleteAction)
                // Closes the row node opened by startReusableNode, which must be ended on every
                // pass that runs the body.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
        } else {
            // Builds the same row with the novel package's AuroraSeriesActionButton. The
            // remembered callbacks wrap the same MutableState flags, using ids 17, 18 and 19
            // instead of 9, 10 and 11.
            p1 as TopAppBarScrollBehavior
            val composer = p2 as Composer
            val flags = p3 as Int
            if ((composer as GapComposer).shouldExecute(flags and 1, flags and 17 != 16)) {
                val modifier = Modifier.fillMaxWidth(1.0f).statusBarsPadding().padding_3ABfNKs(16.0f)
                val measurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                val keyHash = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalScope()
                val materialized = composer.materializeModifier(modifier)
                val constructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                eu.kanade.presentation.series.novel.AuroraSeriesActionButton_M8YrEPQ(48, 24, composer, null, null, arrowBack, onBackClick)
                Spacer(composer, LayoutWeightElement(1.0f, true))
                val editIcon: ImageVector = edit
                var onEditClick = composer.rememberedValue()
                if (onEditClick == Composer.Empty) {
                    onEditClick = StorageItemKtExternalSyntheticLambda0(17, showRenameDialog)
                    composer.updateRememberedValue(onEditClick)
                }
                eu.kanade.presentation.series.novel.AuroraSeriesActionButton_M8YrEPQ(432, 24, composer, null, null, editIcon, onEditClick as Function0<Unit>)
                Spacer(composer, Modifier.width_3ABfNKs(12.0f))
                eu.kanade.presentation.series.novel.AuroraSeriesActionButton_M8YrEPQ(48, 24, composer, null, null, ErrorUtils.getImage(), onSecondaryClick)
                Spacer(composer, Modifier.width_3ABfNKs(12.0f))
                val folderIcon: ImageVector = folder
                var onFolderClick = composer.rememberedValue()
                if (onFolderClick == Composer.Empty) {
                    onFolderClick = StorageItemKtExternalSyntheticLambda0(18, showCategoryDialog)
                    composer.updateRememberedValue(onFolderClick)
                }
                eu.kanade.presentation.series.novel.AuroraSeriesActionButton_M8YrEPQ(432, 24, composer, null, null, folderIcon, onFolderClick as Function0<Unit>)
                Spacer(composer, Modifier.width_3ABfNKs(12.0f))
                val deleteIcon: ImageVector = delete
                var onDeleteClick = composer.rememberedValue()
                if (onDeleteClick == Composer.Empty) {
                    onDeleteClick = StorageItemKtExternalSyntheticLambda0(19, showDeleteDialog)
                    composer.updateRememberedValue(onDeleteClick)
                }
                val deleteAction = onDeleteClick as Function0<Unit>
                val accent = colors.accent
                eu.kanade.presentation.series.novel.AuroraSeriesActionButton_M8YrEPQ(432, 8, composer, null, accent, deleteIcon, deleteAction)
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
        }
        // Returns Unit so the lambda fits the Function3 result type.
        return Unit
    }
}
