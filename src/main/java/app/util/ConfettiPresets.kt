/*
 * Builds three konfetti Party presets for a celebration burst. Each one emits in all directions
 * from a random point and shares one color list and a one-second particle life. Every call draws
 * new positions and particle counts, so no two results need be alike. Speeds grow with screen
 * density only above density 3.
 */
package app.util

import java.util.concurrent.TimeUnit
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import util.DensityUtils

abstract class ConfettiPresets {
    companion object {
        fun createParticleSystems(): List<Party> {
            val density = DensityUtils.getDensity()
            // Density divided by 3, floored at 1: density 2.0 gives 1.0 and density 3.6 gives 1.2,
            // which scales all speeds and max speeds by 1.2.
            val confettiDivisor = (density / 3.0f).coerceAtLeast(1.0f)
            val confettiColors = listOf(16572810, 16740973, 16003181, 11832815)

            // Position.Relative takes fractions of the view, so a draw of 27 from 20..35 becomes x
            // = 0.27. The parties start near x 0.20–0.35, y 0.60–0.70, then x 0.45–0.55, y
            // 0.25–0.35, then x 0.65–0.80, y 0.45–0.55. Each Emitter releases its drawn count
            // within 100 ms.
            return listOf(
                Party(
                    spread = CONFETTI_MAX_ANGLE,
                    speed = 2 * confettiDivisor,
                    maxSpeed = 35.0f * confettiDivisor,
                    damping = 0.9f,
                    colors = confettiColors,
                    timeToLive = 1000L,
                    position = Position.Relative(
                        (CONFETTI_PROGRESS_RANGE_A.random() / 100.0f).toDouble(),
                        (CONFETTI_PROGRESS_RANGE_B.random() / 100.0f).toDouble()
                    ),
                    emitter = Emitter(CONFETTI_BURST_INTERVAL_MS, TimeUnit.MILLISECONDS)
                        .max(CONFETTI_BURST_COUNT_RANGE_A.random())
                ),
                Party(
                    spread = CONFETTI_MAX_ANGLE,
                    speed = 2 * confettiDivisor,
                    maxSpeed = 55.0f * confettiDivisor,
                    damping = 0.9f,
                    colors = confettiColors,
                    timeToLive = 1000L,
                    position = Position.Relative(
                        (CONFETTI_PROGRESS_RANGE_C.random() / 100.0f).toDouble(),
                        (CONFETTI_PROGRESS_RANGE_D.random() / 100.0f).toDouble()
                    ),
                    emitter = Emitter(CONFETTI_BURST_INTERVAL_MS, TimeUnit.MILLISECONDS)
                        .max(CONFETTI_BURST_COUNT_RANGE_E.random())
                ),
                Party(
                    spread = CONFETTI_MAX_ANGLE,
                    speed = 2 * confettiDivisor,
                    maxSpeed = 40.0f * confettiDivisor,
                    damping = 0.9f,
                    colors = confettiColors,
                    timeToLive = 1000L,
                    position = Position.Relative(
                        (CONFETTI_PROGRESS_RANGE_F.random() / 100.0f).toDouble(),
                        (CONFETTI_PROGRESS_RANGE_G.random() / 100.0f).toDouble()
                    ),
                    emitter = Emitter(CONFETTI_BURST_INTERVAL_MS, TimeUnit.MILLISECONDS)
                        .max(CONFETTI_BURST_COUNT_RANGE_B.random())
                )
            )
        }

        /**
         * The ranges are inclusive, and random() can return either end, so this one gives 40 to 60
         * particles.
         */
        private val CONFETTI_BURST_COUNT_RANGE_A = 40..60

        private val CONFETTI_PROGRESS_RANGE_A = 20..35

        private val CONFETTI_PROGRESS_RANGE_B = 60..70

        private val CONFETTI_PROGRESS_RANGE_C = 45..55

        /**
         * The middle party uses this larger count and the highest max speed, 55.
         */
        private val CONFETTI_BURST_COUNT_RANGE_E = 70..90

        private val CONFETTI_PROGRESS_RANGE_D = 25..35

        private val CONFETTI_PROGRESS_RANGE_F = 65..80

        private val CONFETTI_PROGRESS_RANGE_G = 45..55

        private val CONFETTI_BURST_COUNT_RANGE_B = 40..60

        /**
         * A spread of 360 degrees sends particles in every direction.
         */
        private const val CONFETTI_MAX_ANGLE = 360

        /**
         * The span over which each emitter releases its particles.
         */
        private const val CONFETTI_BURST_INTERVAL_MS = 100L
    }
}
