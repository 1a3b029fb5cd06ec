package com.selrator.appex.core.extension

import java.util.Date
import kotlin.random.Random

const val START_POSITION = 1
const val RANDOM_MINIMUM = 0

/**
 * Special Character
 */
const val CHARS_SPECIAL = "!@#\$%&*?"

/**
 * Numeric Set
 */
const val CHARS_NUMERIC = "0123456789"

/**
 * Lowercase
 */
const val CHARS_ALPHA_LOWER = "abcdefghijklmnopqrstuvwxyz"

/**
 * Uppercase
 */
const val CHARS_ALPHA_UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"

/**
 * Lower and Uppercase (no digits)
 */
const val CHARS_ALPHA = CHARS_ALPHA_LOWER + CHARS_ALPHA_UPPER

/**
 * Uppercase / Lowercase and digits
 */
const val CHARS_ALPHA_NUMERIC = CHARS_ALPHA + CHARS_NUMERIC

/**
 * All characters
 */
const val CHARS_ALL = CHARS_ALPHA_NUMERIC + CHARS_SPECIAL

/**
 * Returns the current time in milliseconds, used as a seed
 *
 * @return Long Value as the Date Seed
 */
fun generateDateSeed() = Date().time

/**
 * Creates a random number generator from the given seed
 *
 * @param seed Long Value used as the seed
 * @return Random
 */
fun generateRandomNumberGenerator(seed: Long): Random = Random(seed)

/**
 * Creates a random number generator, seeded with the current time if no seed is given
 *
 * @return Random Generator
 */
fun randomizer(seed: Long? = null) = generateRandomNumberGenerator(seed = seed ?: generateDateSeed())

/**
 * Generates a random string from [charSet], reseeding the generator before each character
 * @param length - The String Random Length
 * @return Randomly Generated String
 */
fun generateRandomString(
    length: Int,
    charSet: String = CHARS_ALPHA_NUMERIC
): String {

    // The first seed is the current time in ms, so two calls in the same millisecond produce the
    // same string.
    var rand = randomizer()
    return buildString {
        (1..length).forEach {
            // Each character reseeds a new generator from the previous one's nextLong.
            rand = randomizer(seed = +rand.nextLong())
            // The index runs from 0 up to but not including charSet.length; an empty charSet
            // throws. A length of 0 or less yields "".
            append((charSet.toCharArray())[rand.nextInt(RANDOM_MINIMUM, charSet.length)])
        }
    }
}

/**
 * Keeps only characters in legalCharacters, plus ' ' when allowSpaces; "a b!" with "ab" gives "a
 * b". Tabs and other whitespace are dropped.
 */
fun String.filterIllegalChars(legalCharacters: String, allowSpaces: Boolean = true): String {
    val sb = StringBuilder()
    for (i in this.indices) {
        if (legalCharacters.contains(this[i]) || (allowSpaces && "${this[i]}" == " ")) {
            sb.append(this[i])
        }
    }
    return sb.toString()
}
