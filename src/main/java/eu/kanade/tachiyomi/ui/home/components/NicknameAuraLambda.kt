/*
 * Draws an aura around nickname text in one of two modes chosen by pixelData. Each branch casts
 * the receiver without a check, so the caller must pass the matching scope type. Mode 0 draws the
 * node's content and, while glitching, adds one or two thin bars over it. Any other mode draws
 * only a glow driven by ts, then a fixed faint halo.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.ui.home.components

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.unit.dp
import kotlin.random.Random

internal class NicknameAuraLambda(public val isGlitching: Boolean, public val ts: State<Float>, public val pixelData: Int) :
    Function1<Any?, Unit> {
  public override fun invoke(psdData: Any?) {
    if (pixelData == 0) {
      val scope : LayoutNodeDrawScope = psdData as LayoutNodeDrawScope;
      val canvasDrawScope : DrawScope = scope.canvasDrawScope;
      scope.drawContent();
      if (isGlitching) {
        // Random glitch bars drawn over the text
        val rnd : Random = Random((ts.value * 50).toInt() + 999L);
        val count : Int = rnd.nextInt(0, 2) + 1;
        var _repeat : Int = 0;
        while (_repeat < count) {
          val h : Float = with(scope) { (1.0F + rnd.nextFloat() * 3.0F).dp.toPx() };
          val w : Float = (0.2F + rnd.nextFloat() * 0.4F) * canvasDrawScope.size.width;
          // Width is 20% to 60% of the canvas, and x stays within width minus w, so a bar never
          // runs past the right edge, though y can push it below the bottom.
          val x : Float = (canvasDrawScope.size.width - w) * rnd.nextFloat();
          val y : Float = canvasDrawScope.size.height * rnd.nextFloat();
          val sparkColor : Color = if (rnd.nextInt(0, 2) == 0) {
            Color(4294901820).copy(alpha = 0.7F);
          } else {
            Color(4287299584).copy(alpha = 0.7F);
          };
          scope.drawRect(
            sparkColor,
            Offset(x, y),
            Size(w, h)
          );
          _repeat++;
        }
      }
    }
    else {
      val scope : DrawScope = psdData as DrawScope;
      if (isGlitching) {
        // Pulsing glow scaled by the animated value
        val centerColor : Color = Color(4294956800).copy(alpha = ts.value * 0.4F);
        scope.drawCircle(
          Brush.radialGradient(
            listOf(centerColor, Color.Transparent)
          ),
          ts.value * (scope.size.minDimension * 0.7F)
        );
      }
      val ghostAlpha : Float = 0.3F;
      val ghostInner : Color = Color.White.copy(alpha = ghostAlpha);
      val ghostEdge : Color = Color.Transparent;
      scope.drawCircle(
        Brush.radialGradient(
          listOf(ghostInner, ghostEdge)
        ),
        scope.size.minDimension * 0.6F
      );
    }
  }
}
