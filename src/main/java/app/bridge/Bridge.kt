package app.bridge

import io.flutter.plugin.editing.SpellCheckPlugin

/** Gives the curve for an index. */
interface CurveProvider {
    fun get(index: Int): FloatCurve
}

/** An animation curve over Float values. */
interface FloatCurve

data class SpringCurve(val dampingRatio: Float, val stiffness: Float, val visibilityThreshold: Float) : FloatCurve

/** Holds the plugin that spell-check calls go to; null when there is none. */
class SpellCheckHandler(val plugin: SpellCheckPlugin?)
