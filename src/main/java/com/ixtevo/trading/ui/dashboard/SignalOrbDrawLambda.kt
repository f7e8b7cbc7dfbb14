/*
 * Paints an animated orb into a DrawScope: a radial glow at the center, two rotated gradient arcs
 * and three orbiting dots. The class implements (DrawScope) -> Unit, so it can be passed wherever
 * a draw lambda of that type is accepted. It reads each State on every invoke, so a later draw
 * uses the current animated values. All sizes scale from one radius taken from the canvas.
 */
package com.ixtevo.trading.ui.dashboard

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp

internal class SignalOrbDrawLambda(
    private val color: Color,
    private val coreAlpha: State<Float>,
    private val coreRadius: State<Float>,
    private val ring1Angle: State<Float>,
    private val ring2Angle: State<Float>
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) = with(drawScope) {
        val center = Offset(size.width / 2f, size.height / 2f)
        // The radius is half the shorter side, so the orb fits the canvas. For example, a 200x120
        // canvas gives 60.
        val maxRadius = minOf(size.width / 2f, size.height / 2f)
        
        // Draw core glow
        val glowBrush = Brush.radialGradient(
            colors = listOf(
                color.copy(alpha = coreAlpha.value),
                color.copy(alpha = coreAlpha.value * 0.4f),
                Color.Transparent
            ),
            center = center,
            radius = coreRadius.value * maxRadius * 2.5f
        )
        
        // The circle uses the same radius as the gradient, so the glow fades to transparent right
        // at its edge. For example, coreRadius 0.4 with maxRadius 60 gives 0.4*60*2.5 = 60.
        drawCircle(
            brush = glowBrush,
            radius = coreRadius.value * maxRadius * 2.5f,
            center = center
        )

        // Rotating arc segment (outer ring)
        rotate(ring1Angle.value, center) {
            // The gradient is centered on the orb and drawn inside the rotation, so its bright
            // band turns with the arc.
            val sweepBrush = Brush.sweepGradient(
                colors = listOf(
                    Color.Transparent,
                    color.copy(alpha = 0.5f),
                    color.copy(alpha = 0.7f),
                    Color.Transparent
                ),
                center = center
            )

            // The bounding square is 1.7*maxRadius wide and centered, which gives a radius of
            // 0.85*maxRadius. The dots orbit at that same radius.
            drawArc(
                brush = sweepBrush,
                startAngle = 0f,
                sweepAngle = 200f,
                useCenter = false,
                topLeft = Offset(
                    center.x - maxRadius * 0.85f,
                    center.y - maxRadius * 0.85f
                ),
                size = Size(maxRadius * 1.7f, maxRadius * 1.7f),
                style = Stroke(width = 1.5.dp.toPx(), cap = StrokeCap.Round)
            )
        }

        // Rotating arc segment (inner ring)
        rotate(ring2Angle.value, center) {
            val sweepBrush2 = Brush.sweepGradient(
                colors = listOf(
                    color.copy(alpha = 0.3f),
                    Color.Transparent,
                    color.copy(alpha = 0.4f),
                    Color.Transparent
                ),
                center = center
            )

            // The inner arc has radius 0.6*maxRadius and sweeps 160 degrees. It turns by
            // ring2Angle, independently of the outer ring.
            drawArc(
                brush = sweepBrush2,
                startAngle = 0f,
                sweepAngle = 160f,
                useCenter = false,
                topLeft = Offset(
                    center.x - maxRadius * 0.6f,
                    center.y - maxRadius * 0.6f
                ),
                size = Size(maxRadius * 1.2f, maxRadius * 1.2f),
                style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round)
            )
        }

        // Draw orbiting dots
        for (i in 0..2) {
            // The dots follow ring1Angle, so they travel with the outer arc, spaced a third of a
            // turn apart. For example, 30 gives 30, 150 and 270 degrees.
            val angle = Math.toRadians(ring1Angle.value + i * 120.0)
            val dotX = center.x + kotlin.math.cos(angle).toFloat() * (maxRadius * 0.85f)
            val dotY = center.y + kotlin.math.sin(angle).toFloat() * (maxRadius * 0.85f)
            val dotCenter = Offset(dotX, dotY)

            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(color.copy(alpha = 0.9f), Color.Transparent),
                    center = dotCenter,
                    radius = 5.dp.toPx()
                ),
                radius = 5.dp.toPx(),
                center = dotCenter
            )
            // The solid core is drawn after the 5dp halo, so it paints on top.
            drawCircle(
                color = color,
                radius = 2.dp.toPx(),
                center = dotCenter
            )
        }
    }
}
