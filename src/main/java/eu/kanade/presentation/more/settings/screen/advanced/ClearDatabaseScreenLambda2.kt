/*
 * Builds the top app bar actions for a clear-database screen whose state is Ready. classId picks
 * the model type as in the other files (0, 1 or any other value), and value carries that model's
 * Ready state. When the state's items list is not empty, it creates a select-all action and an
 * invert-selection action, which call the model's selectAll and invertSelection, and passes both
 * to AppBarActions. An empty list draws nothing. Click handlers are cached in remembered slots of
 * the composer and are replaced only when the model instance changes.
 */
package eu.kanade.presentation.more.settings.screen.advanced

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlipToBack
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.runtime.Composer
import cafe.adriel.voyager.core.model.StateScreenModel
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.util.composableValue
import eu.kanade.presentation.util.runComposable
import kotlin.reflect.KFunction
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

// Top bar actions (select all, invert selection), shown only when there are items
class ClearDatabaseScreenLambda2(
  private val classId: Int,
  private val model: StateScreenModel<*>,
  private val value: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

  /**
   * Receives a scope, a Composer and an Int flag set, and always returns Unit. The three branches
   * are the same apart from the model and state types and their group keys.
   */
  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(scopeArg: Any?, composerArg: Any?, flagsArg: Any?): Any? {
    val empty = Composer.Empty
    when (classId) {
      0 -> {
        val state = value as ClearDatabaseScreenModel.State.Ready
        val clearModel = model as ClearDatabaseScreenModel
        val flags = flagsArg as Int
        val composer = composerArg as Composer
        // The mask 0x11 keeps bits 16 and 1, and only the value 16 marks the inputs as unchanged
        // and allows skipping. For example, flags 16 passes false, while flags 17 or 0 passes true
        // and runs the body.
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
          // The two outcomes open replace groups with different keys. When the items go from empty
          // to non-empty or back, the composer therefore treats the actions as a separate group
          // instead of reusing slots from the other shape.
          if (!state.items.isEmpty()) {
            composer.startReplaceGroup(1326996837)
            val selectAllTitle = composableValue(composer) { stringResource(MR.strings.action_select_all) }
            val selectAllIcon = Icons.Filled.SelectAll
            // changedInstance compares the model with the one seen in the last composition. A new
            // model, or an empty slot on first composition, stores a fresh selectAll reference;
            // otherwise the stored reference is reused.
            val selectAllChanged = composer.changedInstance(clearModel)
            var selectAllCallback = composer.rememberedValue()
            if (selectAllChanged || selectAllCallback === empty) {
              val reference = clearModel::selectAll
              composer.updateRememberedValue(reference)
              selectAllCallback = reference
            }
            val selectAllAction = AppBar.Action(
              title = selectAllTitle,
              icon = selectAllIcon,
              onClick = (selectAllCallback as KFunction<*>) as () -> Unit,
            )
            val invertTitle = composableValue(composer) { stringResource(MR.strings.action_select_inverse) }
            val invertIcon = Icons.Filled.FlipToBack
            val invertChanged = composer.changedInstance(clearModel)
            // Each rememberedValue call reads the next slot in this group. The select-all
            // reference must therefore be read before the invert one in every composition, so that
            // each callback stays in its own slot.
            var invertCallback = composer.rememberedValue()
            if (invertChanged || invertCallback === empty) {
              val reference = clearModel::invertSelection
              composer.updateRememberedValue(reference)
              invertCallback = reference
            }
            // The list order is select-all first, then invert selection. The array's elements are
            // added to an empty persistent list, and that list is what AppBarActions receives.
            val actions = arrayOf(
              selectAllAction,
              AppBar.Action(
                title = invertTitle,
                icon = invertIcon,
                onClick = (invertCallback as KFunction<*>) as () -> Unit,
              ),
            )
            runComposable(composer, 0) { AppBarActions(persistentListOf<AppBar.Action>().addAll(actions.asList())) }
            composer.endReplaceGroup()
          } else {
            // With no items, the group is opened and closed with nothing inside, so no actions
            // appear.
            composer.startReplaceGroup(1327819453)
            composer.endReplaceGroup()
          }
        } else {
          // When skipped, the actions drawn before stay as they were.
          composer.skipToGroupEnd()
        }
        return Unit
      }
      1 -> {
        // Same steps as branch 0 for the anime model and its Ready state. A value of another type
        // fails the cast here.
        val state = value as ClearAnimeDatabaseScreenModel.State.Ready
        val clearModel = model as ClearAnimeDatabaseScreenModel
        val flags = flagsArg as Int
        val composer = composerArg as Composer
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
          if (!state.items.isEmpty()) {
            composer.startReplaceGroup(359604845)
            val selectAllTitle = composableValue(composer) { stringResource(MR.strings.action_select_all) }
            val selectAllIcon = Icons.Filled.SelectAll
            val selectAllChanged = composer.changedInstance(clearModel)
            var selectAllCallback = composer.rememberedValue()
            if (selectAllChanged || selectAllCallback === empty) {
              val reference = clearModel::selectAll
              composer.updateRememberedValue(reference)
              selectAllCallback = reference
            }
            val selectAllAction = AppBar.Action(
              title = selectAllTitle,
              icon = selectAllIcon,
              onClick = (selectAllCallback as KFunction<*>) as () -> Unit,
            )
            val invertTitle = composableValue(composer) { stringResource(MR.strings.action_select_inverse) }
            val invertIcon = Icons.Filled.FlipToBack
            val invertChanged = composer.changedInstance(clearModel)
            var invertCallback = composer.rememberedValue()
            if (invertChanged || invertCallback === empty) {
              val reference = clearModel::invertSelection
              composer.updateRememberedValue(reference)
              invertCallback = reference
            }
            val actions = arrayOf(
              selectAllAction,
              AppBar.Action(
                title = invertTitle,
                icon = invertIcon,
                onClick = (invertCallback as KFunction<*>) as () -> Unit,
              ),
            )
            runComposable(composer, 0) { AppBarActions(persistentListOf<AppBar.Action>().addAll(actions.asList())) }
            composer.endReplaceGroup()
          } else {
            composer.startReplaceGroup(360423617)
            composer.endReplaceGroup()
          }
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      else -> {
        // Any classId other than 0 or 1 lands here and expects the novel model and its Ready
        // state.
        val state = value as ClearNovelDatabaseScreenModel.State.Ready
        val clearModel = model as ClearNovelDatabaseScreenModel
        val flags = flagsArg as Int
        val composer = composerArg as Composer
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
          if (!state.items.isEmpty()) {
            composer.startReplaceGroup(-668212759)
            val selectAllTitle = composableValue(composer) { stringResource(MR.strings.action_select_all) }
            val selectAllIcon = Icons.Filled.SelectAll
            val selectAllChanged = composer.changedInstance(clearModel)
            var selectAllCallback = composer.rememberedValue()
            if (selectAllChanged || selectAllCallback === empty) {
              val reference = clearModel::selectAll
              composer.updateRememberedValue(reference)
              selectAllCallback = reference
            }
            val selectAllAction = AppBar.Action(
              title = selectAllTitle,
              icon = selectAllIcon,
              onClick = (selectAllCallback as KFunction<*>) as () -> Unit,
            )
            val invertTitle = composableValue(composer) { stringResource(MR.strings.action_select_inverse) }
            val invertIcon = Icons.Filled.FlipToBack
            val invertChanged = composer.changedInstance(clearModel)
            var invertCallback = composer.rememberedValue()
            if (invertChanged || invertCallback === empty) {
              val reference = clearModel::invertSelection
              composer.updateRememberedValue(reference)
              invertCallback = reference
            }
            val actions = arrayOf(
              selectAllAction,
              AppBar.Action(
                title = invertTitle,
                icon = invertIcon,
                onClick = (invertCallback as KFunction<*>) as () -> Unit,
              ),
            )
            runComposable(composer, 0) { AppBarActions(persistentListOf<AppBar.Action>().addAll(actions.asList())) }
            composer.endReplaceGroup()
          } else {
            composer.startReplaceGroup(-667390143)
            composer.endReplaceGroup()
          }
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
    }
  }
}
