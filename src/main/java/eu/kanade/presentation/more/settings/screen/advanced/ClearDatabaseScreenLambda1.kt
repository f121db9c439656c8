/*
 * Draws the dismiss button of a clear-database confirmation dialog. classId picks the screen
 * model: 0 is ClearDatabaseScreenModel, 1 is ClearAnimeDatabaseScreenModel and any other value is
 * ClearNovelDatabaseScreenModel. The button's click calls that model's hideConfirmation. The
 * composer passed to invoke decides whether the body runs, and it keeps the click handler in a
 * remembered slot so that later compositions can reuse it.
 */
package eu.kanade.presentation.more.settings.screen.advanced

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import cafe.adriel.voyager.core.model.StateScreenModel
import eu.kanade.presentation.util.runComposable
import kotlin.reflect.KFunction

// Button that hides the clear-database confirmation dialog, one variant per screen model
class ClearDatabaseScreenLambda1(
  private val model: StateScreenModel<*>,
  private val classId: Int,
) : Function2<Any?, Any?, Any?> {

  /**
   * Called with a Composer and an Int flag set, and always returns Unit. The three branches differ
   * only in the model type and the label content.
   */
  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
    val empty = Composer.Empty
    when (classId) {
      0 -> {
        val clearModel = model as ClearDatabaseScreenModel
        val flags = flagsArg as Int
        val composer = composerArg as Composer
        // A value of 2 in the low two bits tells the composer the inputs are unchanged, so it may
        // skip. For flags 2, (2 and 3) == 2, so false is passed; flags 0 or 3 pass true and force
        // the body to run.
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
          val changed = composer.changedInstance(clearModel)
          var callback = composer.rememberedValue()
          // A fresh hideConfirmation reference is stored only when the model instance differs from
          // the last composition, or when the slot is still empty on first composition. Otherwise
          // the stored one is reused, so the button gets the same onClick object each time.
          if (changed || callback === empty) {
            val reference = clearModel::hideConfirmation
            composer.updateRememberedValue(reference)
            callback = reference
          }
          runComposable(composer, 0x30000000) {
            TextButton(onClick = (callback as KFunction<*>) as Function0<Unit>, content = `ComposableSingletons$ClearDatabaseScreenKt`.`lambda$-1816428604`)
          }
        } else {
          // When the body is skipped, the composer keeps what this group produced last time.
          composer.skipToGroupEnd()
        }
        return Unit
      }
      1 -> {
        val clearModel = model as ClearAnimeDatabaseScreenModel
        val flags = flagsArg as Int
        val composer = composerArg as Composer
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
          val changed = composer.changedInstance(clearModel)
          var callback = composer.rememberedValue()
          if (changed || callback === empty) {
            val reference = clearModel::hideConfirmation
            composer.updateRememberedValue(reference)
            callback = reference
          }
          runComposable(composer, 0x30000000) {
            TextButton(onClick = (callback as KFunction<*>) as Function0<Unit>, content = `ComposableSingletons$ClearAnimeDatabaseScreenKt`.`lambda$1023372800`)
          }
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      else -> {
        val clearModel = model as ClearNovelDatabaseScreenModel
        val flags = flagsArg as Int
        val composer = composerArg as Composer
        if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
          val changed = composer.changedInstance(clearModel)
          var callback = composer.rememberedValue()
          if (changed || callback === empty) {
            val reference = clearModel::hideConfirmation
            composer.updateRememberedValue(reference)
            callback = reference
          }
          runComposable(composer, 0x30000000) {
            TextButton(onClick = (callback as KFunction<*>) as Function0<Unit>, content = `ComposableSingletons$ClearNovelDatabaseScreenKt`.`lambda$-158134528`)
          }
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
    }
  }
}
