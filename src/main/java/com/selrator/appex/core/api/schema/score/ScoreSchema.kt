package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The score payload arrives nested under a top-level "data" key, which is required.
 */
@JsonClass(generateAdapter = true)
class ScoreSchema(@Json(name = "data") val data: ScoreDataSchema)
