/*
 * Picks one of three callbacks by classId over two captured objects and two captured longs:
 * binding the six parameters of the history upsert, drawing a rectangle over a node's content, or
 * painting a striped progress track.
 */
package data

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.node.LayoutNodeDrawScope
import app.cash.sqldelight.driver.android.AndroidStatement
import java.util.Date

/**
 * Shared callbacks capturing two objects and two longs; [classId] selects the body.
 */
public class HistoryQueriesLambda3(
    public val first: Any?,
    public val firstLong: Long,
    public val secondLong: Long,
    public val second: Any?,
    public val classId: Int,
) : (Any?) -> Any? {

    /**
     * Reorders its arguments into the primary ones: the stripe color goes into firstLong and the
     * active color into secondLong. classId is fixed at 3, so invoke takes the stripe branch.
     */
    public constructor(
        stripeColor: Long,
        animatable: Animatable<*, *>,
        activeColor: Long,
        state: MutableState<*>,
    ) : this(animatable, stripeColor, activeColor, state, 3)

    override fun invoke(input: Any?): Any? {
        return when (classId) {
            0, 2 -> {
                // Binds the history upsert: chapter id, last read, time read, then the conflict update values
                val lastRead = first as Date?
                val statement = input as AndroidStatement
                // Date.time gives milliseconds since the epoch; a null date binds NULL into both
                // last_read slots.
                val encodedLastRead: Long? = lastRead?.time
                statement.bindLong(0, firstLong)
                statement.bindLong(1, encodedLastRead)
                statement.bindLong(2, secondLong)
                statement.bindLong(3, encodedLastRead)
                statement.bindLong(4, secondLong)
                statement.bindLong(5, firstLong)
                Unit
            }
            1 -> {
                val brush = first as Brush
                val style = second as DrawStyle
                val scope = input as LayoutNodeDrawScope
                // Content is drawn first so the rectangle lies on top of it; the Offset and Size
                // constructors unpack the two longs.
                scope.drawContent()
                scope.drawRect(brush = brush, topLeft = Offset(firstLong), size = Size(secondLong), style = style)
                Unit
            }
            else -> {
                val animatable = first as Animatable<*, *>
                val state = second as State<*>
                val scope = input as DrawScope
                // Diagonal stripes across the whole area
                var x = -scope.size.height
                while (x < scope.size.height + scope.size.width) {
                    val path = Path()
                    path.moveTo(x, scope.size.height)
                    path.lineTo(scope.size.height + x, 0.0f)
                    path.lineTo(scope.size.height + x + 12.0f, 0.0f)
                    path.lineTo(12.0f + x, scope.size.height)
                    path.close()
                    scope.drawPath(path, Color(firstLong.toULong()).copy(alpha = 0.18f))
                    x = 24.0f + x
                }
                // Nothing is filled at zero progress. Otherwise the bar starts at the left and
                // spans progress times the width, so 0.25 on a 200 px track fills 50 px, in
                // secondLong's color when state is true and firstLong's color otherwise.
                val progress = (animatable.value as Number).toFloat()
                if (progress > 0.0f) {
                    val color = Color((if (!(state.value as Boolean)) firstLong else secondLong).toULong())
                        .copy(alpha = 0.45f)
                    val width = (animatable.value as Number).toFloat() * scope.size.width
                    scope.drawRect(color, size = Size(width, scope.size.height))
                }
                Unit
            }
        }
    }
}
