/*
 * Groups four Swatch shade lists, two single ColorToken colours and a FontSet into one data-class
 * palette.
 */
package palette

import colors.Swatch
import runtime.FontSet

/** One ARGB colour. */
class ColorToken(val argb: Int)

data class ColorPalette(
    val primary: Swatch,
    val secondary: Swatch,
    val tertiary: Swatch,
    val neutral: Swatch,
    val accent: ColorToken,
    val highlight: ColorToken,
    val fonts: FontSet
)
