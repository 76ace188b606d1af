package model

/**
 * A language row: its flag drawable, its name as shown and its language code.
 */
class Country(val flag: Int, val name: String, val code: String)
