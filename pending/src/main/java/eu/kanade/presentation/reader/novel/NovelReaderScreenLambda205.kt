/*
 * A three-argument composable function object that takes a scope, a composer and changed flags.
 * classId 0 passes a click callback and a Success state to renderItem inside a RowScope. Any other
 * classId draws a rounded, clickable chip from a text state and a dialog state.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.util.runComposable
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import kotlin.text.isBlank

class NovelReaderScreenLambda205 : (Any?, Any?, Any?) -> Any? {
    private val first: Any?
    private val second: Any?
    private val classId: Int

    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = when (this.classId) {
    0 -> renderItem(
    first as () -> Unit,
    second as NovelReaderScreenModel.State.Success,
    scope as RowScope,
    composer as Composer,
    changed as Int
)
    else -> {
	// In this branch first and second hold states instead of a callback and a Success, so the
	// constructor arguments must match the chosen classId.
	val textState: MutableState<*> = first as MutableState<*>
	val dialogState: MutableState<*> = second as MutableState<*>
	// The text is read inside the composable block, so the chip's colour follows the text state as
	// it changes.
	runComposable(composer, 0) { (textState.value as String).let { value ->
		// Highlight the chip once some text has been entered
		val containerColor = if (!value.isBlank()) {
			MaterialTheme.colorScheme.tertiaryContainer
		} else {
			MaterialTheme.colorScheme.surfaceVariant
		}
		val shape: RoundedCornerShape = RoundedCornerShape(16.dp)
		// remember keeps one click handler across recompositions. It captures the dialogState seen
		// in the first composition.
		val onClick = remember { GeneralTabLambda3(1, dialogState) }
		// The chip's inner content is drawn from textState by a separate lambda built with classId
		// 1.
		Surface(
			modifier = Modifier.clickable(onClick = onClick),
			shape = shape,
			color = containerColor,
			content = GeneralTabKtExternalSyntheticLambda45(1, textState) as @Composable () -> Unit
		)
	} }
}
}

    constructor(classId: Int, first: Any?, second: Any?) {
        this.classId = classId
        this.first = first
        this.second = second
    }

}
