/*
 * Holds a large set of text, flag, map, list, state, callback, settings and action values, and
 * passes them on when invoked. Invoking it with a ColumnScope hands every value to
 * geminiTranslationDialogColumnContent, in declaration order, with the scope appended last. The
 * class keeps no state of its own and changes none of the values it carries.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

/**
 * The MutableState and Function1 properties are star-projected, so code that reads them sees only
 * Any? values. A Function1<*, *> also cannot be called with a typed argument, so this class can
 * only carry these values through.
 */
class GeminiTranslationDialogColumn(
    val index: Int,
    val text1: String,
    val flag2: Boolean,
    val flag3: Boolean,
    val map4: Map<*, *>,
    val state5: MutableState<*>,
    val fn6: Function1<*, *>,
    val fn7: Function1<*, *>,
    val text8: String,
    val map9: Map<*, *>,
    val state10: MutableState<*>,
    val fn11: Function1<*, *>,
    val text12: String,
    val map13: Map<*, *>,
    val state14: MutableState<*>,
    val fn15: Function1<*, *>,
    val text16: String,
    val map17: Map<*, *>,
    val state18: MutableState<*>,
    val fn19: Function1<*, *>,
    val text20: String,
    val map21: Map<*, *>,
    val state22: MutableState<*>,
    val fn23: Function1<*, *>,
    val text24: String,
    val map25: Map<*, *>,
    val state26: MutableState<*>,
    val fn27: Function1<*, *>,
    val text28: String,
    val flag29: Boolean,
    val state30: MutableState<*>,
    val fn31: Function1<*, *>,
    val text32: String,
    val list33: List<*>,
    val state34: MutableState<*>,
    val fn35: Function1<*, *>,
    val text36: String,
    val state37: MutableState<*>,
    val fn38: Function1<*, *>,
    val state39: MutableState<*>,
    val list40: List<*>,
    val state41: MutableState<*>,
    val state42: MutableState<*>,
    val fn43: Function1<*, *>,
    val fn44: Function1<*, *>,
    val text45: String,
    val list46: List<*>,
    val text47: String,
    val flag48: Boolean,
    val state49: MutableState<*>,
    val fn50: Function1<*, *>,
    val text51: String,
    val text52: String,
    val text53: String,
    val text54: String,
    val state55: MutableState<*>,
    val fn56: Function1<*, *>,
    val state57: MutableState<*>,
    val fn58: Function1<*, *>,
    val settings59: NovelReaderSettings,
    val state60: MutableState<*>,
    val fn61: Function1<*, *>,
    val text62: String,
    val action63: () -> Unit,
    val action64: () -> Unit,
    val action65: () -> Unit,
    val action66: () -> Unit,
    val action67: () -> Unit,
    val state68: MutableState<*>,
    val state69: MutableState<*>,
    val state70: MutableState<*>,
    val state71: MutableState<*>,
    val state72: MutableState<*>,
    val state73: MutableState<*>,
    val state74: MutableState<*>,
    val state75: MutableState<*>,
    val text76: String,
    val fn77: Function1<*, *>,
    val text78: String,
    val text79: String,
    val text80: String,
    val flag81: Boolean,
    val flag82: Boolean,
    val flag83: Boolean,
    val flag84: Boolean,
    val flag85: Boolean,
    val state86: MutableState<*>,
) {
    // Because invoke is an operator, a caller can write holder(scope) inside a Column's content.
    // Being @Composable, that call must run during composition.
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Every argument is passed by position, and many neighbouring parameters share a type. If
        // a property is added, removed or reordered without the same change here and in the
        // target's parameter list, values can land in the wrong slots and still compile. The scope
        // always goes last.
        geminiTranslationDialogColumnContent(index, text1, flag2, flag3, map4, state5, fn6, fn7, text8, map9, state10, fn11, text12, map13, state14, fn15, text16, map17, state18, fn19, text20, map21, state22, fn23, text24, map25, state26, fn27, text28, flag29, state30, fn31, text32, list33, state34, fn35, text36, state37, fn38, state39, list40, state41, state42, fn43, fn44, text45, list46, text47, flag48, state49, fn50, text51, text52, text53, text54, state55, fn56, state57, fn58, settings59, state60, fn61, text62, action63, action64, action65, action66, action67, state68, state69, state70, state71, state72, state73, state74, state75, text76, fn77, text78, text79, text80, flag81, flag82, flag83, flag84, flag85, state86, scope)
    }
}
