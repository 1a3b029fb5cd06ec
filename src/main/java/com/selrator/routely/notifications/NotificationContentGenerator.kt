/*
 * Turns a notification category string into a NotificationContentModel holding title, body, icon,
 * channel, id, priority and deep-link target. generateNotificationContent matches the category and
 * hands it to one private builder per category. Most builders read their text from the
 * ConfigurationManager, passing an English literal alongside each key; the rewards milestone
 * builders use fixed text instead. Every builder except the catch-all reuses the org-based icon,
 * which is resolved once when the generator is built. NotificationDispatchChecker matches on the
 * same category strings, so renaming a category here needs the same change there.
 */
package com.selrator.routely.notifications

import com.selrator.routely.core.enums.DeepLinkTargetScreen
import com.selrator.routely.enums.OrgChangeType
import com.selrator.routely.models.NotificationContentModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitutils.interfaces.IAppRepository

/**
 * Both collaborators are needed at construction, because the icon id is looked up from
 * appRepository's user org while the instance is being created. A later org change is not
 * reflected in an existing generator.
 */
class NotificationContentGenerator(
  private val configurationManager: ConfigurationManager,
  private val appRepository: IAppRepository
) {

  /**
   * Ids handed to the model as notificationId. The standard and the rewards first-trip content
   * both use FIRST_TRIP_COMPLETE. The 15th, 30th, 45th and 50th trip rewards content and the
   * catch-all pass no id, so the model's default id is used.
   */
  object NotificationId {
    const val FIRST_TRIP_COMPLETE = 1
    const val SCORE_READY = 2
    const val BEST_STREAK_BEATEN = 3
    const val BEST_PERFECT_STREAK_NEARLY_BEATEN = 4
    const val BEST_FOCUSED_STREAK_NEARLY_BEATEN = 5
    const val STREAK_EARNED = 6
    /**
     * 7 and 8 are the two ongoing engine-status notifications built on DRIVING_CHANNEL_ID.
     */
    const val ENGINE_RECORDING = 7
    const val ENGINE_STANDING_BY = 8
    const val INCORRECT_SETTINGS = 9
    const val APP_UPDATE_AVAILABLE = 10
    const val FIRST_X_TRIPS_TAGGING = 11
    const val CONTINUE_FIRST_X_TRIPS_TAGGING = 11
    const val CRASH_NOTIFICATION = 12
    const val DATA_LOADING = 13
    const val DATA_LOADED = 14

  }

  /**
   * returns the Notification Image Id depending on the user's org
   */
  private val notificationImageId: Int = obtainNotificationImageId()


  /**
   * Generic method that accepts category and attributes and returns the proper notification
   * content model for that category. It makes use of the provided configuration manager
   * to fetch dynamic content.
   */
  internal fun generateNotificationContent(notificationCategory: String, attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // Matching is exact and case-sensitive on the whole string. Any category not listed, including
    // an empty one, falls to generateDudNotification rather than throwing. Each branch builds a
    // fresh model and calls fetch again every time it runs.
    return when (notificationCategory) {
      "routely_first-trip-taken" -> generateFirstTripNotification(attributesHashMap)
      "routely_score-prepared" -> generateScoreReadyNotification(attributesHashMap)
      "routely_streaks-beaten-best-streak" -> generateBestStreakBeatenNotification(attributesHashMap)
      "routely_streaks-perfect-trip-x-trips-away-from-best-streak" -> generateBestPerfectStreakNearlyBeatenNotification(attributesHashMap)
      "routely_streaks-focused-trip-x-trips-away-from-best-streak" -> generateBestFocusedStreakNearlyBeatenNotification(attributesHashMap)
      "routely_streaks-streak-earned" -> generateStreakEarnedNotification(attributesHashMap)
      "notification-driving-engine-recording-trip-body" -> generateEngineRecordingNotification(attributesHashMap)
      "notification-driving-engine-standing-by-body" -> generateEngineStandingByNotification(attributesHashMap)
      "routely_incorrect_settings" -> generateIncorrectSettingsNotification(attributesHashMap)
      "routely-update-available" -> generateUpdateAvailableNotification(attributesHashMap)
      "routely_first-x-trips-tag" -> generateFirstXTripsTaggingNotification(attributesHashMap)
      "routely_continue_first-x-trips" -> generateContinueFirstXTripsTaggingNotification(attributesHashMap)
      "data-loading" -> generateDataLoadingNotification(attributesHashMap)
      "data-loaded" -> generateDataLoadedNotification(attributesHashMap)
      "crash-notification" -> generateCrashNotification(attributesHashMap)
      "routely_rewards_first-trip-taken" -> generateRoutelyRewardsFirstTripNotification()
      "routely_rewards_fifteenth-trip-taken" -> generateFifteenthTripNotification()
      "routely_rewards_thirtieth-trip-taken" -> generateThirtiethTripNotification()
      "routely_rewards_forty-fifth-trip-taken" -> generateFortyFifthTripNotification()
      "routely_rewards_fiftieth-trip-taken" -> generateFiftiethTripNotification()
      else -> generateDudNotification(attributesHashMap)
    }
  }

  /**
   * Generates the First Trip Notification Content
   */
  private fun generateFirstTripNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // Title and body come from two configuration keys with English literals. The content goes on
    // NOT_DRIVING_CHANNEL_ID at priority 0 and opens TRIPS, the same channel, id and target that
    // the rewards first-trip variant uses.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "notification-first-trip-complete-title",
        "Congrats on your first trip!"
      ),
      body = configurationManager.fetch(
        "notification-first-trip-complete-body",
        "See how you did."
      ),
      icon = notificationImageId,
      channel = "NOT_DRIVING_CHANNEL_ID",
      notificationId = NotificationId.FIRST_TRIP_COMPLETE,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.TRIPS,
    )

  }

  /**
   * Generates the Specific Routely Rewards First Trip Notification Content message
   */
  private fun generateRoutelyRewardsFirstTripNotification(): NotificationContentModel {
    // Fixed text that cannot be configured; note the trailing space in the title. The \$ escape is
    // optional, because in Kotlin a $ followed by a digit starts no template, so "\$10" here and
    // "$10" in the later milestones give the same text.
    return NotificationContentModel(
      title = "You’re on the road to rewards! ",
      body = "Your first trip is complete—just 49 more to go! Hit 50 trips in 60 days and earn a " +
          "\$10 Amazon gift card.",
      icon = notificationImageId,
      channel = "NOT_DRIVING_CHANNEL_ID",
      notificationId = NotificationId.FIRST_TRIP_COMPLETE,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.TRIPS,
    )

  }

  /**
   * Generates the Notification message for FIRST_X_TRIPS_TAGGING
   */
  private fun generateFirstXTripsTaggingNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // Opens FIRST_X_TRIPS_FLOW, whereas the continue prompt opens FIRST_X_TRIPS_CONTINUE_FLOW. The
    // figure of 10 trips is part of the literal text.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "Are your trips tagged?",
        "Are your trips tagged?"
      ),
      body = configurationManager.fetch(
        "Help us learn your driving behaviors! Can you tag your first 10 trips?",
        "Help us learn your driving behaviors! Can you tag your first 10 trips?"
      ),
      icon = notificationImageId,
      channel = "NOT_DRIVING_CHANNEL_ID",
      notificationId = NotificationId.FIRST_X_TRIPS_TAGGING,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.FIRST_X_TRIPS_FLOW,
    )

  }

  /**
   * Generates the Notification message for CONTINUE_FIRST_X_TRIPS_TAGGING_NOTIFICATION
   */
  private fun generateContinueFirstXTripsTaggingNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // Differs from the first tagging prompt in wording and deep-link target. Its id constant holds
    // the same value, 11, as FIRST_X_TRIPS_TAGGING, so both prompts carry one id.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "Continue tagging trips?",
        "Continue tagging trips?"
      ),
      body = configurationManager.fetch(
        "Finish up tagging your first ten trips to help us learn your behaviors.",
        "Finish up tagging your first ten trips to help us learn your behaviors."
      ),
      icon = notificationImageId,
      channel = "NOT_DRIVING_CHANNEL_ID",
      notificationId = NotificationId.CONTINUE_FIRST_X_TRIPS_TAGGING,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.FIRST_X_TRIPS_CONTINUE_FLOW,
    )

  }

  /**
   * Generates the Notification message for SCORE_PREPARED
   */
  private fun generateScoreReadyNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // Opens the SCORE screen and is otherwise built like the first-trip content.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "notification-score-is-ready-title",
        "Your score is ready!"
      ),
      body = configurationManager.fetch(
        "notification-score-is-ready-body",
        "Check out how you're doing."
      ),
      icon = notificationImageId,
      channel = "NOT_DRIVING_CHANNEL_ID",
      notificationId = NotificationId.SCORE_READY,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.SCORE,
    )

  }

  /**
   * Generates Routely Rewards Notification Content for 15th trip
   */
  private fun generateFifteenthTripNotification(): NotificationContentModel {
    // The remaining counts in this builder, the next three and the first-trip rewards text are
    // written as 50 minus the trip reached: 50−1=49, 50−15=35, 50−30=20 and 50−45=5. Edit them
    // together if the 50-trip goal changes. These four milestone builders pass no channel or
    // notificationId, so the model defaults apply, and all of them open HOME.
    return NotificationContentModel(
      title = "Keep it going",
      body = "Just 35 more trips and you'll unlock your $10 Amazon gift card! Keep driving - " +
          "you're close to the finish line",
      icon = notificationImageId,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.HOME,
    )
  }

  /**
   * Generates Routely Rewards Notification Content for 30th trip
   */
  private fun generateThirtiethTripNotification(): NotificationContentModel {
    // Uses the same title as the 15th-trip content; only the remaining count differs.
    return NotificationContentModel(
      title = "Keep it going",
      body = "Just 20 more trips and you'll unlock your $10 Amazon gift card! Keep driving - " +
          "you're close to the finish line",
      icon = notificationImageId,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.HOME,
    )
  }

  /**
   * Generates Routely Rewards Notification Content for 45th trip
   */
  private fun generateFortyFifthTripNotification(): NotificationContentModel {
    // For the last milestone before the goal, the title changes to "Almost there!" and the body to
    // "so close".
    return NotificationContentModel(
      title = "Almost there!",
      body = "Just 5 more trips and you'll unlock your $10 Amazon gift card! Keep driving - " +
          "you're so close to the finish line",
      icon = notificationImageId,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.HOME,
    )
  }

  /**
   * Generates Routely Rewards Notification Content for 50th trip
   */
  private fun generateFiftiethTripNotification(): NotificationContentModel {
    // Marks the goal itself, so this is the only milestone body with no remaining count.
    return NotificationContentModel(
      title = "You did it!",
      body = "You've completed 50 trips - your $10 Amazon gift card is on its way! Thanks for " +
          "driving with us!",
      icon = notificationImageId,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.HOME,
    )
  }

  /**
   * Generates the Notification message for BEST_STREAK_BEATEN
   */
  private fun generateBestStreakBeatenNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // One of the three categories that NotificationDispatchChecker throttles with a stored
    // next-allowed timestamp. The content itself carries no count or date.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "notification-streak-best-beaten-title",
        "Amazing!"
      ),
      body = configurationManager.fetch(
        "notification-streak-best-beaten-body",
        "You beat your personal best streak! Keep up the good work!"
      ),
      icon = notificationImageId,
      channel = "NOT_DRIVING_CHANNEL_ID",
      notificationId = NotificationId.BEST_STREAK_BEATEN,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.HOME,
    )

  }

  /**
   * Generates the Notification message for BEST_PERFECT_STREAK_NEARLY_BEATEN
   */
  private fun generateBestPerfectStreakNearlyBeatenNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // The "2 more trips" in the literal body is fixed text. Nothing here computes the distance to
    // the best streak, so a configured body must carry its own wording.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "notification-streak-perfect-best-nearly-beaten-title",
        "Almost there!"
      ),
      body = configurationManager.fetch(
        "notification-streak-perfect-best-nearly-beaten-body",
        "Great work driving perfectly. Drive 2 more trips without any events to beat your personal best streak!"
      ),
      icon = notificationImageId,
      channel = "NOT_DRIVING_CHANNEL_ID",
      notificationId = NotificationId.BEST_PERFECT_STREAK_NEARLY_BEATEN,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.HOME,
    )

  }

  /**
   * Generates the Notification message for BEST_FOCUSED_STREAK_NEARLY_BEATEN
   */
  private fun generateBestFocusedStreakNearlyBeatenNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // Built like the perfect-streak variant, with its own keys and id 5.
    // NotificationDispatchChecker also throttles it.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "notification-streak-focused-best-nearly-beaten-title",
        "Almost there!"
      ),
      body = configurationManager.fetch(
        "notification-streak-focused-best-nearly-beaten-body",
        "Great work driving focused. Drive 2 more trips without any distracted driving events to beat your personal best streak!"
      ),
      icon = notificationImageId,
      channel = "NOT_DRIVING_CHANNEL_ID",
      notificationId = NotificationId.BEST_FOCUSED_STREAK_NEARLY_BEATEN,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.HOME,
    )

  }

  /**
   * Generates the Notification message for STREAK_EARNED
   */
  private fun generateStreakEarnedNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // NotificationDispatchChecker can enable or disable this category but does not throttle it.
    // The 3-trip figure is fixed literal text.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "notification-streak-earned-title",
        "High five for your driving!"
      ),
      body = configurationManager.fetch(
        "notification-streak-earned-body",
        "You've earned a 3 trip streak. Tap to see your streaks."
      ),
      icon = notificationImageId,
      channel = "NOT_DRIVING_CHANNEL_ID",
      notificationId = NotificationId.STREAK_EARNED,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.HOME,
    )
  }

  /**
   * Generates the Notification message for ENGINE_RECORDING
   */
  private fun generateEngineRecordingNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // Ongoing driving-engine status. DRIVING_CHANNEL_ID, priority -2 and dismissOnClick false are
    // set only on the two engine notifications, which differ only by id (7 vs 8) and body. There
    // is no deep-link target.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "company-program-name", ""
      ),
      body =configurationManager.fetch(
        "notification-driving-engine-recording-trip-body",
        "We are recording trips"
      ),
      icon = notificationImageId,
      channel = "DRIVING_CHANNEL_ID",
      notificationId = NotificationId.ENGINE_RECORDING,
      priority = -2,
      deepLinkTarget = DeepLinkTargetScreen.NO_TARGET,
      dismissOnClick = false,
    )
  }

  /**
   * Generates the Notification message for ENGINE_STANDING_BY
   */
  private fun generateEngineStandingByNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // Mirrors the recording notification; keep channel, priority and dismissOnClick in step with
    // it.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "company-program-name",""
      ),
      body = configurationManager.fetch(
        "notification-driving-engine-standing-by-body",
        "We are logging trips"
      ),
      icon = notificationImageId,
      channel = "DRIVING_CHANNEL_ID",
      notificationId = NotificationId.ENGINE_STANDING_BY,
      priority = -2,
      deepLinkTarget = DeepLinkTargetScreen.NO_TARGET,
      dismissOnClick = false,
    )
  }

  /**
   * Generates the Notification message for INCORRECT_SETTINGS
   */
  private fun generateIncorrectSettingsNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // The "you" literal keeps the sentence readable when no program name is configured.
    val companyName = configurationManager.fetch("company-program-name", "you")
    // A plain replace swaps every literal %s; this is not String.format, so other % sequences in a
    // configured body stay as written, and a body without %s shows no name. With the literals,
    // "...so %s can keep..." becomes "...so you can keep recording your trips."
    val body = configurationManager.fetch("notification-incorrect-settings-body",
      "Your app settings have changed. Update them now so %s can keep recording your trips.")
      .replace("%s", companyName)
    // The title is fetched separately and gets no substitution. This content opens the MORE
    // screen.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "notification-incorrect-settings-title",
        "Heads Up!"
      ),
      body = body,
      icon = notificationImageId,
      channel = "NOT_DRIVING_CHANNEL_ID",
      notificationId = NotificationId.INCORRECT_SETTINGS,
      priority = 0,
      deepLinkTarget = DeepLinkTargetScreen.MORE,
    )
  }

  /**
   * Generates the Notification message for UPDATE_AVAILABLE
   */
  private fun generateUpdateAvailableNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // The only notification on LATE_HOURS_CHANNEL_ID. priority is not passed, so the model
    // default applies.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "notification-app-update-available-title",
        "App update available"
      ),
      body = configurationManager.fetch(
        "notification-app-update-available-body",
        "Please click to update in the play store"
      ),
      icon = notificationImageId,
      channel = "LATE_HOURS_CHANNEL_ID",
      notificationId = NotificationId.APP_UPDATE_AVAILABLE,
      deepLinkTarget = DeepLinkTargetScreen.APP_STORE_PAGE,
    )
  }

  /**
   * Generates the Notification message for CRASH_NOTIFICATION
   */
  private fun generateCrashNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // The only notification with action buttons. priority is left to the model default.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "language-safety-local-notification-subtitle",
        "Potential Crash Detected"
      ),
      body = configurationManager.fetch(
        "language-safety-local-notification-body",
        "We've detected a potential crash. Hold down or open for assistance."
      ),
      icon = notificationImageId,
      channel = "CRASH_NOTIFICATION_ID",
      notificationId = NotificationId.CRASH_NOTIFICATION,
      deepLinkTarget = DeepLinkTargetScreen.CRASH_DETECTION,
      actionButton = true,
    )
  }

  /**
   * Generates the Notification message for DATA_LOADING
   */
  private fun generateDataLoadingNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // Loading and loaded each use their own channel string and id, leave priority to the model
    // default and open HOME.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "language-migration-local-notification-trips-loading-subtitle",
        "Loading your data"
      ),
      body = configurationManager.fetch(
        "language-migration-local-notification-trips-loading-body",
        "Welcome back! We're gathering the rest of your trip data."
      ),
      icon = notificationImageId,
      channel = "DATA_LOADING_NOTIFICATION_ID",
      notificationId = NotificationId.DATA_LOADING,
      deepLinkTarget = DeepLinkTargetScreen.HOME,
    )
  }

  /**
   * Generates the Notification message for DATA_LOADED
   */
  private fun generateDataLoadedNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // Counterpart to the loading content, using id 14 where loading uses 13 and a channel string
    // of its own.
    return NotificationContentModel(
      title = configurationManager.fetch(
        "language-migration-local-notification-trips-loaded-subtitle",
        "All set!"
      ),
      body = configurationManager.fetch(
        "language-migration-local-notification-trips-loaded-body",
        "Your trip data has been loaded."
      ),
      icon = notificationImageId,
      channel = "DATA_LOADED_NOTIFICATION_ID",
      notificationId = NotificationId.DATA_LOADED,
      deepLinkTarget = DeepLinkTargetScreen.HOME,
    )
  }

  /**
   * Generates a Dud Notification Content with placeholder content
   */
  private fun generateDudNotification(attributesHashMap: HashMap<String, Any>): NotificationContentModel {
    // Catch-all for unknown categories. It uses fixed placeholder text, the system lock drawable
    // instead of the org icon, channel "DEFAULT" and priority 0. No id or deep-link target is
    // passed, so the model defaults apply to those.
    return NotificationContentModel(
      title = "",
      body = "=",
      icon = android.R.drawable.ic_lock_lock,
      channel = "DEFAULT",
      priority = 0,
    )
  }

  /**
   * returns the Notification Image Id depending on the user's org
   */
  private fun obtainNotificationImageId(): Int {
    // Runs once, from the property initializer during construction, after appRepository has been
    // assigned. coreUserModel.orgId is mapped through OrgChangeType, and every builder except the
    // catch-all reuses the result.
    return OrgChangeType.typeFromOrg(appRepository.coreUserModel.orgId).notificationMessageImageId
  }
}
