/*
 * Decides whether a notification category may be sent now and records when the throttled
 * categories may next be sent. checkOkayToSend first reads the category's enabled flag, then
 * compares the current time with a timestamp stored in AppRepository. After a send,
 * updateMinimumTimestampToBeReachedBeforeSendingNotificationAgain pushes that timestamp forward by
 * a configured number of days. Only the three best-streak categories keep such a timestamp; the
 * other enabled categories compare against 0.
 */
package com.selrator.routely.notifications

import com.selrator.routely.repository.AppRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

class NotificationDispatchChecker(
  private val configurationManager: ConfigurationManager,
  private val appRepository: AppRepository
) {
  /**
   * The comparison is strict: with a stored value of 1,000, a call at 1,000 returns false and a
   * call at 1,001 returns true. Any category not listed in checkNotificationEnabled returns false
   * here.
   */
  internal fun checkOkayToSend(currentTimestamp: Long, notificationCategory: String): Boolean {
    val categoryIsEnabled = checkNotificationEnabled(notificationCategory)
    if(categoryIsEnabled == false) {
      return false
    }
    val minimumTimestamp = fetchMinimumBeforeSendingTimestamp(notificationCategory)
    return currentTimestamp > minimumTimestamp
  }

  /**
   * Other categories are ignored. Each one-argument repository call stores the value that
   * fetchMinimumBeforeSendingTimestamp later reads back.
   */
  internal fun updateMinimumTimestampToBeReachedBeforeSendingNotificationAgain(currentTimestamp: Long, notificationCategory: String) {
    when(notificationCategory) {
      "routely_streaks-beaten-best-streak" -> appRepository.streakBestBeatenTimestamp(
        calculateNewMinimumTimestamp(currentTimestamp, "notification-streak-best-beaten-elapsed-days-before-recurring", 7)
      )
      "routely_streaks-focused-trip-x-trips-away-from-best-streak" ->appRepository.streakFocusedBestNearlyBeatenTimestamp(
        calculateNewMinimumTimestamp(currentTimestamp, "notification-streak-focused-best-nearly-beaten-elapsed-days-before-recurring", 7)
      )
      "routely_streaks-perfect-trip-x-trips-away-from-best-streak" -> appRepository.streakPerfectBestNearlyBeatenTimestamp(
        calculateNewMinimumTimestamp(currentTimestamp, "notification-streak-perfect-best-nearly-beaten-elapsed-days-before-recurring", 7)
      )
    }
  }

  /**
   * toLong runs before the multiply, so the product is a Long: 7 days gives 604,800,000 ms, while
   * an Int product would overflow for anything past 24 days.
   */
  private fun calculateNewMinimumTimestamp(currentTimestamp: Long, delayKey: String, defaultDays: Int): Long {
    // configured delay is in days; 86,400,000 ms per day
    val millisecondsIntervalBetweenSends = configurationManager.fetch(delayKey, defaultDays).toLong() * 86_400_000L

    return currentTimestamp + millisecondsIntervalBetweenSends

  }

  /**
   * Each listed flag defaults to true. Unlisted categories, such as the engine, crash or rewards
   * ones, are never allowed to send.
   */
  private fun checkNotificationEnabled(notificationCategory: String): Boolean{
    return when (notificationCategory) {
      "routely_first-trip-taken" -> configurationManager.fetch("notification-first-trip-complete-enabled", true)
      "routely_score-prepared" -> configurationManager.fetch("notification-score-is-ready-enabled", true)
      "routely_streaks-beaten-best-streak" -> configurationManager.fetch("notification-streak-best-beaten-enabled", true)
      "routely_streaks-perfect-trip-x-trips-away-from-best-streak" -> configurationManager.fetch("notification-streak-perfect-best-nearly-beaten-enabled", true)
      "routely_streaks-focused-trip-x-trips-away-from-best-streak" -> configurationManager.fetch("notification-streak-focused-best-nearly-beaten-enabled", true)
      "routely_streaks-streak-earned" -> configurationManager.fetch("notification-streak-earned-enabled", true)
      else -> false
    }
  }

  /**
   * 0L lets any positive timestamp pass for categories that are not throttled.
   */
  private fun fetchMinimumBeforeSendingTimestamp(notificationCategory: String): Long{
    return when (notificationCategory) {
      "routely_streaks-beaten-best-streak" -> appRepository.streakBestBeatenTimestamp()
      "routely_streaks-focused-trip-x-trips-away-from-best-streak" -> appRepository.streakFocusedBestNearlyBeatenTimestamp()
      "routely_streaks-perfect-trip-x-trips-away-from-best-streak" -> appRepository.streakPerfectBestNearlyBeatenTimestamp()
      else -> 0L
    }
  }


}
