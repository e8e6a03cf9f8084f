package colors

/** The shades of one colour, as ARGB ints. */
class Swatch(val shades: List<Int>)
