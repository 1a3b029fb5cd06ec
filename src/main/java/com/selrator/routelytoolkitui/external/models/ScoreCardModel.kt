/*
 * Holds the values a score card shows: the score and its comment, update text, and mile and trip
 * counts with their labels.
 */
package com.selrator.routelytoolkitui.external.models

data class ScoreCardModel(
    val score: Double,
    val scoreOutOfLabel: String,
    val scoreComment: String,
    val updatedAt: String,
    val miles: Int,
    val milesLabel: String,
    val trips: Int,
    val tripsLabel: String
) : ViewCreatorBaseModel()
