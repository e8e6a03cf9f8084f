package theme

import colors.Swatch
import palette.ColorToken
import runtime.FontSet

/** Theme fields as configured; any may be missing. */
class ThemeConfig(
    val primary: Swatch?,
    val secondary: Swatch?,
    val tertiary: Swatch?,
    val neutral: Swatch?,
    val accent: ColorToken?,
    val highlight: ColorToken?,
    val fonts: FontSet?
)
