/*
 * Collects hyphenated string keys under nested objects that act only as namespaces. Keys are
 * grouped first by feature, then by an object named for the kind of value (Booleans, Ints,
 * Doubles, Strings); colours are grouped by theme and screen area, and wording by screen. Nothing
 * here reads, stores or checks a value: each constant is only the key text. Every member is a
 * const val, so a reference such as ConfigurationConstants.Colours.Dark.Text.PRIMARY is replaced
 * by the string colour-dark-primary-text at compile time. Code using a key whose value changes has
 * to be recompiled to pick up the new text.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external.constants.configuration

/**
 * The suppression applies to the outer object and to every object nested inside it, so spelling
 * and line-length inspections stay quiet for all the key declarations below, not just this line.
 */
@Suppress("SpellCheckingInspection", "MaxLineLength")
object ConfigurationConstants {

    /**
     * Holds string keys only, all sharing one lower-case prefix followed by sdk- or services-api-.
     * Searching for that prefix finds every reference to this group's keys by value rather than by
     * constant name.
     */
    object Arity {
        object Strings {
            const val SDK_API_KEY = "arity-sdk-api-key"
            const val SERVICES_API_DOMAIN = "arity-services-api-domain"
            const val SERVICES_API_TOKEN_VERSION = "arity-services-api-token-version"
            const val SERVICES_API_UNMOCKABLE_DOMAIN = "arity-services-api-unmockable-domain"
            const val SERVICES_API_USER_ACTIVATION_PATH = "arity-services-api-user-activation-path"
        }
    }

    /**
     * Dark and Light repeat the same sub-object names: Arrow, Background, Badge, Divider, Home,
     * Map, Status, Text, Trips and Widget. Most members appear in both with identical names, and
     * their keys differ only in the colour-dark- versus colour-light- prefix. For example,
     * Dark.Text.PRIMARY is colour-dark-primary-text and Light.Text.PRIMARY is
     * colour-light-primary-text. Code that picks a theme by swapping the parent object compiles
     * only for members both sides declare; Status, Home.Migration and Widget are where the two
     * sides part.
     */
    object Colours {

        object Dark {

            object Arrow {
                const val CHANGE = "colour-dark-change-arrow"
            }

            /**
             * Three background tiers; the primary/secondary/tertiary wording is the same set used
             * by Text, while Divider and Widget stop at primary and secondary.
             */
            object Background {
                const val PRIMARY = "colour-dark-primary-background"
                const val SECONDARY = "colour-dark-secondary-background"
                const val TERTIARY = "colour-dark-tertiary-background"
            }

            /**
             * Three badge colours keyed by tier number 1 to 3. A fourth tier would need a constant
             * here and another in Light.Badge to keep the two theme objects member-for-member
             * alike.
             */
            object Badge {
                const val TIER_1 = "colour-dark-tier-1-badge"
                const val TIER_2 = "colour-dark-tier-2-badge"
                const val TIER_3 = "colour-dark-tier-3-badge"
            }

            object Divider {
                const val PRIMARY = "colour-dark-primary-divider"
                const val SECONDARY = "colour-dark-secondary-divider"
            }

            object Home {
                object ManualTripRecording {
                    /**
                     * These keys end in is-recording-button and not-recording-button. The matching
                     * button wording keys in Language.Home.ManualTripRecording end the same way
                     * and start with language-home- instead of colour-dark-home-, so that shared
                     * suffix links one recording state's colour to its text.
                     */
                    const val RECORDING_IN_PROGRESS_BUTTON = "colour-dark-home-manual-recording-is-recording-button"
                    const val RECORDING_NOT_IN_PROGRESS_BUTTON = "colour-dark-home-manual-recording-not-recording-button"
                }

                object Migration {
                    /**
                     * This member's name ends in _DARK, and its Light counterpart is
                     * WELCOME_CAROUSEL_PAGINATION_INACTIVE_LIGHT. Unlike most colour members, the
                     * two themes therefore do not share a member name here. The key also drops the
                     * home and migration words and reads colour-dark-pagination-inactive-colour.
                     */
                    const val WELCOME_CAROUSEL_PAGINATION_INACTIVE_DARK = "colour-dark-pagination-inactive-colour"
                }
            }

            /**
             * Inside Colours.Dark and Colours.Light the simple name Map resolves to this nested
             * object, not to kotlin.collections.Map. Any Map-typed declaration added within those
             * objects would need the collection type written as kotlin.collections.Map.
             */
            object Map {
                /**
                 * Event colours come in active and inactive pairs for five event kinds: contextual
                 * speeding, distracted driving, high speed, sudden braking and time of day. All
                 * ten of those keys end in -hex, whereas MAP_STYLE, POLYLINE and POLYLINE_BORDER
                 * do not. The suffix therefore marks only the event colours, not every map colour
                 * key.
                 */
                const val CONTEXTUAL_SPEEDING_EVENT = "colour-dark-contextual-speeding-event-hex"
                const val CONTEXTUAL_SPEEDING_INACTIVE_EVENT = "colour-dark-contextual-speeding-inactive-event-hex"
                const val DISTRACTED_DRIVING_EVENT = "colour-dark-distracted-driving-event-hex"
                const val DISTRACTED_DRIVING_INACTIVE_EVENT = "colour-dark-distracted-driving-inactive-event-hex"
                const val HIGH_SPEED_EVENT = "colour-dark-high-speed-event-hex"
                const val HIGH_SPEED_INACTIVE_EVENT = "colour-dark-high-speed-inactive-event-hex"
                const val MAP_STYLE = "colour-dark-map-style"
                const val POLYLINE = "colour-dark-map-polyline"
                const val POLYLINE_BORDER = "colour-dark-map-polyline-border"
                const val SUDDEN_BRAKING_EVENT = "colour-dark-sudden-braking-event-hex"
                const val SUDDEN_BRAKING_INACTIVE_EVENT = "colour-dark-sudden-braking-inactive-event-hex"
                const val TIME_OF_DAY_EVENT = "colour-dark-time-of-day-event-hex"
                const val TIME_OF_DAY_INACTIVE_EVENT = "colour-dark-time-of-day-inactive-event-hex"
            }

            /**
             * ERROR, GOOD and WARNING are mirrored in Light.Status, but the crash-detection
             * background is not. Here it is CRASH_DETECTED_FEEDBACK_BACKGROUND with key
             * colour-dark-crash-detection-feedback-status. Light declares
             * CRASH_DETECTION_ACTION_STATUS_BACKGROUND with key colour-light-action-status, so
             * neither the member name nor the key shape carries across themes.
             */
            object Status {
                const val CRASH_DETECTED_FEEDBACK_BACKGROUND = "colour-dark-crash-detection-feedback-status"
                const val ERROR = "colour-dark-error-status"
                const val GOOD = "colour-dark-good-status"
                const val WARNING = "colour-dark-warning-status"
            }

            /**
             * Seven text colours. BUTTON_INACTIVE here has key colour-dark-text-inactive-button,
             * while Widget.BUTTON_INACTIVE has colour-dark-widget-inactive-button. The text and
             * widget inactive-button colours are two separate entries even though their member
             * names are identical.
             */
            object Text {
                const val BUTTON_INACTIVE = "colour-dark-text-inactive-button"
                const val CALL_TO_ACTION = "colour-dark-call-to-action-text"
                const val FILTER = "colour-dark-filter-text"
                const val PRIMARY = "colour-dark-primary-text"
                const val SECONDARY = "colour-dark-secondary-text"
                const val TERTIARY = "colour-dark-tertiary-text"
                const val TOOLBAR = "colour-dark-toolbar-text"
            }

            /**
             * Two stamp colours whose keys end in label-hex. By name they pair with the wording
             * keys Language.Trips.TRIP_STAMP_PERFECT_TRIP_WORDING and TRIP_STAMP_SPEEDING_WORDING.
             */
            object Trips {
                const val PERFECT_STAMP = "colour-dark-perfect-trip-label-hex"
                const val SPEEDING_STAMP = "colour-dark-speeding-label-hex"
            }

            object Widget {
                const val ARITY = "colour-dark-arity-widget"
                const val BUTTON_INACTIVE = "colour-dark-widget-inactive-button"
                /**
                 * Unlike its neighbours, this key has no colour-dark- prefix.
                 * Light.Widget.CALL_911_BUTTON holds the identical string call-action-widget, so
                 * both themes name one and the same entry for this button.
                 */
                const val CALL_911_BUTTON = "call-action-widget"
                const val CALL_TO_ACTION = "colour-dark-call-to-action-widget"
                /**
                 * Two of these four keys begin with colour-light- although they sit under
                 * Dark.Widget. Light.Widget declares no members by these names, so the light
                 * call-to-action-secondary and tertiary widget keys can be reached only through
                 * this object.
                 */
                const val COLOUR_DARK_CALL_TO_ACTION_SECONDARY_WIDGET = "colour-dark-call-to-action-secondary-widget"
                const val COLOUR_DARK_TERTIARY_WIDGET = "colour-dark-tertiary-widget"
                const val COLOUR_LIGHT_CALL_TO_ACTION_SECONDARY_WIDGET = "colour-light-call-to-action-secondary-widget"
                const val COLOUR_LIGHT_TERTIARY_WIDGET = "colour-light-tertiary-widget"
                const val FILTER = "colour-dark-filter-widget"
                const val PRIMARY = "colour-dark-primary-widget"
                const val SECONDARY = "colour-dark-secondary-widget"
            }
        }

        /**
         * Matches Dark member for member, apart from Status, Home.Migration and Widget. Widget
         * declares seven members here against eleven in Dark.
         */
        object Light {

            object Arrow {
                const val CHANGE = "colour-light-change-arrow"
            }

            object Background {
                const val PRIMARY = "colour-light-primary-background"
                const val SECONDARY = "colour-light-secondary-background"
                const val TERTIARY = "colour-light-tertiary-background"
            }

            object Badge {
                const val TIER_1 = "colour-light-tier-1-badge"
                const val TIER_2 = "colour-light-tier-2-badge"
                const val TIER_3 = "colour-light-tier-3-badge"
            }

            object Divider {
                const val PRIMARY = "colour-light-primary-divider"
                const val SECONDARY = "colour-light-secondary-divider"
            }

            object Home {
                object ManualTripRecording {
                    const val RECORDING_IN_PROGRESS_BUTTON = "colour-light-home-manual-recording-is-recording-button"
                    const val RECORDING_NOT_IN_PROGRESS_BUTTON = "colour-light-home-manual-recording-not-recording-button"
                }

                object Migration {
                    const val WELCOME_CAROUSEL_PAGINATION_INACTIVE_LIGHT = "colour-light-pagination-inactive-colour"
                }
            }

            object Map {
                const val CONTEXTUAL_SPEEDING_EVENT = "colour-light-contextual-speeding-event-hex"
                const val CONTEXTUAL_SPEEDING_INACTIVE_EVENT = "colour-light-contextual-speeding-inactive-event-hex"
                const val DISTRACTED_DRIVING_EVENT = "colour-light-distracted-driving-event-hex"
                const val DISTRACTED_DRIVING_INACTIVE_EVENT = "colour-light-distracted-driving-inactive-event-hex"
                const val HIGH_SPEED_EVENT = "colour-light-high-speed-event-hex"
                const val HIGH_SPEED_INACTIVE_EVENT = "colour-light-high-speed-inactive-event-hex"
                const val MAP_STYLE = "colour-light-map-style"
                const val POLYLINE = "colour-light-map-polyline"
                const val POLYLINE_BORDER = "colour-light-map-polyline-border"
                const val SUDDEN_BRAKING_EVENT = "colour-light-sudden-braking-event-hex"
                const val SUDDEN_BRAKING_INACTIVE_EVENT = "colour-light-sudden-braking-inactive-event-hex"
                const val TIME_OF_DAY_EVENT = "colour-light-time-of-day-event-hex"
                const val TIME_OF_DAY_INACTIVE_EVENT = "colour-light-time-of-day-inactive-event-hex"
            }

            object Status {
                /**
                 * Light's crash-related status key is colour-light-action-status and contains
                 * neither crash nor detection. A text search for crash-detection among colour keys
                 * therefore finds only the dark one.
                 */
                const val CRASH_DETECTION_ACTION_STATUS_BACKGROUND = "colour-light-action-status"
                const val ERROR = "colour-light-error-status"
                const val GOOD = "colour-light-good-status"
                const val WARNING = "colour-light-warning-status"
            }

            object Text {
                const val BUTTON_INACTIVE = "colour-light-text-inactive-button"
                const val CALL_TO_ACTION = "colour-light-call-to-action-text"
                const val FILTER = "colour-light-filter-text"
                const val PRIMARY = "colour-light-primary-text"
                const val SECONDARY = "colour-light-secondary-text"
                const val TERTIARY = "colour-light-tertiary-text"
                const val TOOLBAR = "colour-light-toolbar-text"
            }

            object Trips {
                const val PERFECT_STAMP = "colour-light-perfect-trip-label-hex"
                const val SPEEDING_STAMP = "colour-light-speeding-label-hex"
            }

            object Widget {
                const val ARITY = "colour-light-arity-widget"
                const val BUTTON_INACTIVE = "colour-light-widget-inactive-button"
                /**
                 * Same key string as Dark.Widget.CALL_911_BUTTON. Editing either value would move
                 * that theme onto a separate entry while the other stayed on call-action-widget.
                 */
                const val CALL_911_BUTTON = "call-action-widget"
                const val CALL_TO_ACTION = "colour-light-call-to-action-widget"
                const val FILTER = "colour-light-filter-widget"
                const val PRIMARY = "colour-light-primary-widget"
                const val SECONDARY = "colour-light-secondary-widget"
            }
        }
    }

    /**
     * String keys for organisation-level names, links and the app logo. FAQ_URL's key
     * company-faq-url is also the value of Language.OnBoarding.Activation.FAQ_LINK,
     * Language.Safety.CRASH_ALERTS_FAQ_LINK and Language.Score.HELP_DRAWER_FAQ_LINK. Those four
     * constants therefore all resolve to a single entry.
     */
    object Company {
        object Strings {
            const val ARITY_PRIVACY_POLICY_URL = "arity-privacy-policy-url"
            /**
             * Key company-application-logo is separate from
             * Language.OnBoarding.Activation.BETA_LOGO, whose key is
             * company-activation-application-logo. The two logos are configured independently.
             */
            const val COMPANY_APP_LOGO = "company-application-logo"
            const val FAQ_URL = "company-faq-url"
            const val MY_REWARDS_URL = "my-rewards-url"
            const val NAME = "company-name"
            const val PRIVACY_POLICY_URL = "company-privacy-policy-url"
            const val PROGRAM_NAME = "company-program-name"
            /**
             * TERMS_OF_SERVICE and TERMS_OF_SERVICE_URL are two entries whose keys differ only by
             * the trailing -url, so a prefix search on company-terms-of-service matches both.
             */
            const val TERMS_OF_SERVICE = "company-terms-of-service"
            const val TERMS_OF_SERVICE_URL = "company-terms-of-service-url"
        }
    }

    /**
     * FACILITY_ENABLED and Developer.Booleans.DEBUG_ENABLED carry the identical key
     * debug-facility-enabled, so whichever path a caller writes, both name the same entry.
     */
    object Debug {
        object Booleans {
            const val FACILITY_ENABLED = "debug-facility-enabled"
        }
    }

    /**
     * One of the feature groups spread over several value-type objects: an on/off key under
     * Booleans, a percentage under Ints and a link under Strings. All three keys share the
     * deductible-reward- prefix, and Language.Home.InfoCard holds the matching card wording.
     */
    object DeductibleRewards {
        object Booleans {
            const val FEATURE_ENABLED = "deductible-reward-feature-enabled"
        }

        object Ints {
            const val INITIAL_PERCENTAGE = "deductible-reward-initial-percentage"
        }

        object Strings {
            const val FAQ_URL = "deductible-reward-faq-url"
        }
    }

    object Developer {
        object Booleans {
            /**
             * Same key as Debug.Booleans.FACILITY_ENABLED; the constant name differs but the entry
             * is one.
             */
            const val DEBUG_ENABLED = "debug-facility-enabled"
            const val TRACE_ENABLED = "developer-trace-enabled"
        }

        object Strings {
            const val VERIFY_LAUNCH_DARKLY_HAS_BEEN_CONTACTED_INDICATOR = "verify-launch-darkly-has-been-contacted-indicator"
        }
    }

    /**
     * Every name states a unit and the key repeats it, but the units are mixed. Distance uses
     * metres for the minimum and miles for the maximum; duration uses seconds for the minimum and
     * minutes for the maximum. Comparing a pair needs a conversion first: a 1 mile maximum is
     * 1,609.344 metres, and a 5 minute maximum is 300 seconds.
     */
    object DrivingEngineConfiguration {
        object Ints {
            /**
             * All four speed keys in this group use miles per hour: high-speed limit, maximum
             * speed, minimum trip speed and stop speed. Converting uses 1 mph = 1.609344 km/h, so
             * 80 mph is about 128.7 km/h.
             */
            const val HIGH_SPEED_LIMIT_IN_MPH = "driving-engine-configuration-high-speed-limit-in-mph"
            const val MAXIMUM_SPEED_IN_MPH = "driving-engine-configuration-maximum-speed-in-mph"
            const val MAXIMUM_TRIP_DISTANCE_IN_MILES = "driving-engine-configuration-maximum-trip-distance-in-miles"
            const val MAXIMUM_TRIP_DURATION_IN_MINUTES = "driving-engine-configuration-maximum-trip-duration-in-minutes"
            /**
             * The constant name shortens the key. The key reads
             * max-standby-time-in-seconds-before-minimum-speed, so searching for the name's
             * FOR_MIN_SPEED wording in key text finds nothing.
             */
            const val MAX_STAND_BY_TIME_IN_SECONDS_FOR_MIN_SPEED = "driving-engine-configuration-max-standby-time-in-seconds-before-minimum-speed"
            /**
             * Two separate battery thresholds, one for while charging and one for while unplugged.
             * Each has its own key, so editing one entry leaves the other unchanged.
             */
            const val MINIMUM_BATTERY_PERCENTAGE_WHEN_CHARGING = "driving-engine-configuration-minimum-battery-percentage-when-charging"
            const val MINIMUM_BATTERY_PERCENTAGE_WHEN_UNPLUGGED = "driving-engine-configuration-minimum-battery-percentage-when-unplugged"
            const val MINIMUM_STORAGE_IN_MB = "driving-engine-configuration-minimum-storage-in-mb"
            const val MINIMUM_TRIP_DISTANCE_IN_METRES = "driving-engine-configuration-minimum-trip-distance-in-metres"
            const val MINIMUM_TRIP_DURATION_IN_SECONDS = "driving-engine-configuration-minimum-trip-duration-in-seconds"
            const val MINIMUM_TRIP_SPEED_IN_MPH = "driving-engine-configuration-minimum-trip-speed-in-mph"
            /**
             * Both stop keys contain trip-stop, a word absent from the constant names
             * STOP_DELAY_DURATION_IN_SECONDS and STOP_SPEED_IN_MPH, so search the key text with
             * that word included.
             */
            const val STOP_DELAY_DURATION_IN_SECONDS = "driving-engine-configuration-trip-stop-delay-duration-in-seconds"
            const val STOP_SPEED_IN_MPH = "driving-engine-configuration-trip-stop-speed-in-mph"
        }
    }

    /**
     * All 22 keys follow the pattern driving-engine-logging-on-<event>-enabled, one per event.
     * There are seven trip events (error, interrupted, invalid, resumed, saved, start, stop), four
     * call states, four phone events (lock, movement, unlock, usage), three speeding stages, and
     * acceleration, braking, collision and GPS accuracy. A new event keeps the prefix search
     * working only if it follows the same pattern.
     */
    object DrivingEngineLogging {
        object Booleans {
            const val ON_ACCELERATION_DETECTED_ENABLED = "driving-engine-logging-on-acceleration-detected-enabled"
            const val ON_BRAKING_DETECTED_ENABLED = "driving-engine-logging-on-braking-detected-enabled"
            const val ON_COLLISION_DETECTED_ENABLED = "driving-engine-logging-on-collision-detected-enabled"
            const val ON_GPS_ACCURACY_CHANGED_ENABLED = "driving-engine-logging-on-gps-accuracy-changed-enabled"
            /**
             * Incoming calls have connected and disconnected keys, while outgoing calls have
             * placed and disconnected; the four call keys are independent entries.
             */
            const val ON_INCOMING_CALL_CONNECTED_ENABLED = "driving-engine-logging-on-incoming-call-connected-enabled"
            const val ON_INCOMING_CALL_DISCONNECTED_ENABLED = "driving-engine-logging-on-incoming-call-disconnected-enabled"
            const val ON_OUTGOING_CALL_DISCONNECTED_ENABLED = "driving-engine-logging-on-outgoing-call-disconnected-enabled"
            const val ON_OUTGOING_CALL_PLACED_ENABLED = "driving-engine-logging-on-outgoing-call-placed-enabled"
            const val ON_PHONE_LOCK_EVENT_ENABLED = "driving-engine-logging-on-phone-lock-event-enabled"
            const val ON_PHONE_MOVEMENT_EVENT_ENABLED = "driving-engine-logging-on-phone-movement-event-enabled"
            const val ON_PHONE_UNLOCK_EVENT_ENABLED = "driving-engine-logging-on-phone-unlock-event-enabled"
            const val ON_PHONE_USAGE_EVENT_ENABLED = "driving-engine-logging-on-phone-usage-event-enabled"
            /**
             * Speeding has three separate entries: detected, start detected and end detected, with
             * keys on-speeding-detected, on-speeding-start-detected and on-speeding-end-detected.
             */
            const val ON_SPEEDING_DETECTED_ENABLED = "driving-engine-logging-on-speeding-detected-enabled"
            const val ON_SPEEDING_END_DETECTED_ENABLED = "driving-engine-logging-on-speeding-end-detected-enabled"
            const val ON_SPEEDING_START_DETECTED_ENABLED = "driving-engine-logging-on-speeding-start-detected-enabled"
            const val ON_TRIP_ERROR_ENABLED = "driving-engine-logging-on-trip-error-enabled"
            const val ON_TRIP_INTERRUPTED_ENABLED = "driving-engine-logging-on-trip-interrupted-enabled"
            const val ON_TRIP_INVALID_ENABLED = "driving-engine-logging-on-trip-invalid-enabled"
            const val ON_TRIP_RESUMED_ENABLED = "driving-engine-logging-on-trip-resumed-enabled"
            const val ON_TRIP_SAVED_ENABLED = "driving-engine-logging-on-trip-saved-enabled"
            const val ON_TRIP_START_ENABLED = "driving-engine-logging-on-trip-start-enabled"
            const val ON_TRIP_STOP_ENABLED = "driving-engine-logging-on-trip-stop-enabled"
        }
    }

    object ExternalVendor {
        /**
         * This nested object is named Boolean, singular, unlike the Booleans objects elsewhere.
         * Inside ExternalVendor that simple name resolves to this object rather than
         * kotlin.Boolean, so a Boolean-typed declaration added in this scope would need
         * kotlin.Boolean written out.
         */
        object Boolean {
            /**
             * Four independent switches, one per feedback trigger: floating button, screenshot,
             * shake and two-finger swipe left. All keys share the
             * external-vendor-feedback-invocation- prefix.
             */
            const val FEEDBACK_INVOCATION_FLOATING_BUTTON_ENABLED = "external-vendor-feedback-invocation-floating-button-enabled"
            const val FEEDBACK_INVOCATION_SCREENSHOT_ENABLED = "external-vendor-feedback-invocation-screenshot-enabled"
            const val FEEDBACK_INVOCATION_SHAKE_ENABLED = "external-vendor-feedback-invocation-shake-enabled"
            const val FEEDBACK_INVOCATION_TWO_FINGER_SWIPE_LEFT_ENABLED = "external-vendor-feedback-invocation-two-finger-swipe-left-enabled"
        }

        /**
         * The values are hyphenated names such as external-vendor-messaging-secret-key. No key
         * material appears in these strings; whatever they resolve to is held outside this object.
         */
        object Strings {
            const val ANALYTICS_KEY = "external-vendor-analytics-key"
            const val FEEDBACK_KEY = "external-vendor-feedback-key"
            const val MESSAGING_APP_KEY = "external-vendor-messaging-app-key"
            const val MESSAGING_SECRET_KEY = "external-vendor-messaging-secret-key"
        }
    }

    object Gamification {
        object Booleans {
            const val FEATURE_ENABLED = "gamification-feature-enabled"
        }
    }

    object Home {
        object Booleans {
            /**
             * The key policy-discount-enabled has no home- prefix. The related wording keys
             * Language.Home.POLICY_DISCOUNT_TITLE and POLICY_DISCOUNT_BODY do start with
             * language-home-.
             */
            const val POLICY_DISCOUNT_ENABLED = "policy-discount-enabled"
        }
    }

    /**
     * Two switches, one for the update notification and one for the update UI. Related keys by
     * name, such as DAYS_BETWEEN_APP_UPDATE_CHECKS and the APP_UPDATE_IS_AVAILABLE wording, live
     * under Notifications instead.
     */
    object InAppUpdate {
        object Booleans {
            const val IN_APP_UPDATE_NOTIFICATION_ENABLED = "in-app-update-notification-enabled"
            const val IN_APP_UPDATE_UI_ENABLED = "in-app-update-ui-enabled"
        }
    }

    /**
     * Wording keys grouped by screen. The key prefix does not follow the object path consistently:
     * many keys start with language-, but Home.NO_TRIPS_* use home-no-trips-, InfoCard uses
     * home-info-card-, most Trips keys use trips-, and IconSwitch uses icon-switching-. A key
     * cannot be derived from a constant's path, so read the value itself. Language.OnBoarding and
     * the top-level Onboarding are distinct objects whose names differ only in letter case.
     */
    object Language {

        /**
         * Ten short words and phrases shared across screens. The event names here cover distracted
         * driving, high speed, speeding and sudden braking, but there is no time-of-day or
         * contextual-speeding entry.
         */
        object Common {
            const val CONTACT_US = "language-common-contact-us"
            const val DISCOUNT = "language-common-discount"
            const val DISTRACTED_DRIVING = "language-common-distracted-driving"
            const val EVENTS = "language-common-events"
            const val HIGH_SPEED = "language-common-high-speed"
            const val MILES = "language-common-miles"
            const val NETWORK_ERROR = "language-common-network-error"
            const val SPEEDING = "language-common-speeding"
            const val SUDDEN_BRAKING = "language-common-sudden-braking"
            const val TRIPS = "language-common-trips"
        }

        /**
         * NAVIGATION_TITLE and the two POLICY_DISCOUNT keys start with language-home-, while the
         * three no-trips keys start with home-no-trips-. Language.Trips.NO_TRIPS_TITLE and
         * NO_TRIPS_BODY use trips-no-trips-, so the home and trips empty states read separate
         * entries.
         */
        object Home {
            const val NAVIGATION_TITLE = "language-home-navigation-title"
            const val NO_TRIPS_BODY_1 = "home-no-trips-body-1"
            const val NO_TRIPS_BODY_2 = "home-no-trips-body-2"
            const val NO_TRIPS_TITLE = "home-no-trips-title"
            const val POLICY_DISCOUNT_BODY = "language-home-policy-discount-body"
            const val POLICY_DISCOUNT_TITLE = "language-home-policy-discount-title"

            /**
             * Eighteen keys: six card kinds, each with a title, message and instruction. The kinds
             * are badge earned, deductible reward, deductible reward changed, discount, first trip
             * and score ready. Every key is home-info-card- plus the kind plus the part, so the
             * score-ready title is home-info-card-score-ready-title. A new card kind stays
             * complete only if all three parts are added.
             */
            object InfoCard {
                const val INFO_CARD_BADGE_EARNED_INSTRUCTION = "home-info-card-badge-earned-instruction"
                const val INFO_CARD_BADGE_EARNED_MESSAGE = "home-info-card-badge-earned-message"
                const val INFO_CARD_BADGE_EARNED_TITLE = "home-info-card-badge-earned-title"
                const val INFO_CARD_DEDUCTIBLE_REWARD_CHANGED_INSTRUCTION = "home-info-card-deductible-reward-changed-instruction"
                const val INFO_CARD_DEDUCTIBLE_REWARD_CHANGED_MESSAGE = "home-info-card-deductible-reward-changed-message"
                const val INFO_CARD_DEDUCTIBLE_REWARD_CHANGED_TITLE = "home-info-card-deductible-reward-changed-title"
                const val INFO_CARD_DEDUCTIBLE_REWARD_INSTRUCTION = "home-info-card-deductible-reward-instruction"
                const val INFO_CARD_DEDUCTIBLE_REWARD_MESSAGE = "home-info-card-deductible-reward-message"
                const val INFO_CARD_DEDUCTIBLE_REWARD_TITLE = "home-info-card-deductible-reward-title"
                const val INFO_CARD_DISCOUNT_INSTRUCTION = "home-info-card-discount-instruction"
                const val INFO_CARD_DISCOUNT_MESSAGE = "home-info-card-discount-message"
                const val INFO_CARD_DISCOUNT_TITLE = "home-info-card-discount-title"
                const val INFO_CARD_FIRST_TRIP_INSTRUCTION = "home-info-card-first-trip-instruction"
                const val INFO_CARD_FIRST_TRIP_MESSAGE = "home-info-card-first-trip-message"
                const val INFO_CARD_FIRST_TRIP_TITLE = "home-info-card-first-trip-title"
                const val INFO_CARD_SCORE_READY_INSTRUCTION = "home-info-card-score-ready-instruction"
                const val INFO_CARD_SCORE_READY_MESSAGE = "home-info-card-score-ready-message"
                const val INFO_CARD_SCORE_READY_TITLE = "home-info-card-score-ready-title"
            }

            /**
             * Two recording states with two strings each: a status line and a button label. The
             * button keys end with the same is-recording-button and not-recording-button words as
             * the colour keys in the Dark and Light Home.ManualTripRecording objects.
             */
            object ManualTripRecording {
                const val RECORDING_IN_PROGRESS_BUTTON_TEXT = "language-home-manual-recording-is-recording-button"
                const val RECORDING_IN_PROGRESS_TEXT = "language-home-manual-recording-is-recording"
                const val RECORDING_NOT_IN_PROGRESS_BUTTON_TEXT = "language-home-manual-recording-not-recording-button"
                const val RECORDING_NOT_IN_PROGRESS_TEXT = "language-home-manual-recording-not-recording"
            }

            /**
             * Two button labels, next and all set, plus four pages with a title and body each: did
             * you know, hit the road, welcome back and what's new. Every key starts
             * language-migration-welcome-carousel-, although the object is nested under Home.
             */
            object MigrationWelcomeCarousel {
                const val WELCOME_CAROUSEL_BUTTON_ALL_SET = "language-migration-welcome-carousel-all-set-button-text"
                const val WELCOME_CAROUSEL_BUTTON_NEXT = "language-migration-welcome-carousel-next-button-text"
                const val WELCOME_CAROUSEL_DID_YOU_KNOW_BODY = "language-migration-welcome-carousel-did-you-know-body"
                const val WELCOME_CAROUSEL_DID_YOU_KNOW_TITLE = "language-migration-welcome-carousel-did-you-know-title"
                const val WELCOME_CAROUSEL_HIT_THE_ROAD_BODY = "language-migration-welcome-carousel-hit-the-road-body"
                const val WELCOME_CAROUSEL_HIT_THE_ROAD_TITLE = "language-migration-welcome-carousel-hit-the-road-title"
                const val WELCOME_CAROUSEL_WELCOME_BACK_BODY = "language-migration-welcome-carousel-welcome-back-body"
                const val WELCOME_CAROUSEL_WELCOME_BACK_TITLE = "language-migration-welcome-carousel-welcome-back-title"
                const val WELCOME_CAROUSEL_WHATS_NEW_BODY = "language-migration-welcome-carousel-whats-new-body"
                const val WELCOME_CAROUSEL_WHATS_NEW_TITLE = "language-migration-welcome-carousel-whats-new-title"
            }

            /**
             * Two warning card states, a first start error and one still occurring. Each has a
             * title, body and instruction, giving six keys that all begin
             * home-sdk-warning-card-start-error-.
             */
            object SDKWarning {
                const val WARNING_CARD_START_ERROR_BODY = "home-sdk-warning-card-start-error-body"
                const val WARNING_CARD_START_ERROR_INSTRUCTION = "home-sdk-warning-card-start-error-instruction"
                const val WARNING_CARD_START_ERROR_STILL_OCCURRING_BODY = "home-sdk-warning-card-start-error-still-occurring-body"
                const val WARNING_CARD_START_ERROR_STILL_OCCURRING_INSTRUCTION = "home-sdk-warning-card-start-error-still-occurring-instruction"
                const val WARNING_CARD_START_ERROR_STILL_OCCURRING_TITLE = "home-sdk-warning-card-start-error-still-occurring-title"
                const val WARNING_CARD_START_ERROR_TITLE = "home-sdk-warning-card-start-error-title"
            }
        }

        object More {
            const val NAVIGATION_TITLE = "language-more-navigation-title"
            const val URL_CONTENT_NOT_AVAILABLE = "language-more-url-content-not-available"

            /**
             * Five labels for the about screen. ACTIVATION_CODE here is display wording, separate
             * from the activation code defaults under the top-level Onboarding.Strings.
             */
            object About {
                const val ACTIVATION_CODE = "language-more-about-activation-code"
                const val BUILD = "language-more-about-build"
                const val DESCRIPTION_SUBTITLE = "language-more-about-description-subtitle"
                const val DESCRIPTION_TITLE = "language-more-about-description-title"
                const val VERSION_NUMBER = "language-more-about-version-number"
            }

            /**
             * Most diagnostic checks use four keys: a short label, a _TITLE, and _INSTRUCTION_1
             * and _INSTRUCTION_2. The checks are activity recognition, background app refresh,
             * battery, device storage, location, location services, low power mode and
             * notifications, and battery adds BATTERY_PERMISSION_INSTRUCTION, for 33 keys. The
             * other nine are shared: three action buttons and OK/not-OK pairs for settings, title
             * and subtitle, for 42 members in total.
             */
            object AppDiagnostics {
                const val ACTIVITY_RECOGNITION_MOTION = "language-more-app-diagnostic-activity-recognition-motion"
                const val ACTIVITY_RECOGNITION_MOTION_INSTRUCTION_1 = "language-more-app-diagnostic-activity-recognition-motion-instruction-1"
                const val ACTIVITY_RECOGNITION_MOTION_INSTRUCTION_2 = "language-more-app-diagnostic-activity-recognition-motion-instruction-2"
                const val ACTIVITY_RECOGNITION_MOTION_TITLE = "language-more-app-diagnostic-activity-recognition-motion-title"
                const val BACKGROUND_APP_REFRESH = "language-more-app-diagnostics-background-app-refresh"
                const val BACKGROUND_APP_REFRESH_INSTRUCTION_1 = "language-more-app-diagnostics-background-app-refresh-instruction-1"
                const val BACKGROUND_APP_REFRESH_INSTRUCTION_2 = "language-more-app-diagnostics-background-app-refresh-instruction-2"
                const val BACKGROUND_APP_REFRESH_TITLE = "language-more-app-diagnostics-background-app-refresh-title"
                const val BATTERY = "language-more-app-diagnostics-battery"
                const val BATTERY_INSTRUCTION_1 = "language-more-app-diagnostics-battery-instruction-1"
                const val BATTERY_INSTRUCTION_2 = "language-more-app-diagnostics-battery-instruction-2"
                const val BATTERY_PERMISSION_INSTRUCTION = "language-more-app-diagnostics-battery-permission-instruction"
                const val BATTERY_TITLE = "language-more-app-diagnostics-battery-title"
                const val DEVICE_STORAGE = "language-more-app-diagnostics-device-storage"
                const val DEVICE_STORAGE_INSTRUCTION_1 = "language-more-app-diagnostics-device-storage-instruction-1"
                const val DEVICE_STORAGE_INSTRUCTION_2 = "language-more-app-diagnostics-device-storage-instruction-2"
                const val DEVICE_STORAGE_TITLE = "language-more-app-diagnostics-device-storage-title"
                const val ENABLE_SERVICES = "language-more-app-diagnostics-enable-services"
                const val GO_TO_APP_INFO = "language-more-app-diagnostics-go-to-app-info"
                /**
                 * The same key, language-more-app-diagnostics-go-to-settings, is also the value of
                 * Language.Safety.SAFETY_SET_UP_GO_TO_SETTINGS_BUTTON, so that safety button shows
                 * this entry.
                 */
                const val GO_TO_SETTINGS = "language-more-app-diagnostics-go-to-settings"
                const val LOCATION_INSTRUCTION_1 = "language-more-app-diagnostics-location-instruction-1"
                const val LOCATION_INSTRUCTION_2 = "language-more-app-diagnostics-location-instruction-2"
                /**
                 * For location and notifications, the short-label constant is named _PERMISSION,
                 * but its key has no permission word, for example
                 * language-more-app-diagnostics-location.
                 */
                const val LOCATION_PERMISSION = "language-more-app-diagnostics-location"
                const val LOCATION_SERVICES = "language-more-app-diagnostics-location-services"
                const val LOCATION_SERVICES_INSTRUCTION_1 = "language-more-app-diagnostics-location-services-instruction-1"
                const val LOCATION_SERVICES_INSTRUCTION_2 = "language-more-app-diagnostics-location-services-instruction-2"
                const val LOCATION_SERVICES_TITLE = "language-more-app-diagnostics-location-services-title"
                const val LOCATION_TITLE = "language-more-app-diagnostics-location-title"
                const val LOW_POWER_MODE = "language-more-app-diagnostics-low-power-mode"
                const val LOW_POWER_MODE_INSTRUCTION_1 = "language-more-app-diagnostics-low-power-mode-instruction-1"
                const val LOW_POWER_MODE_INSTRUCTION_2 = "language-more-app-diagnostics-low-power-mode-instruction-2"
                const val LOW_POWER_MODE_TITLE = "language-more-app-diagnostics-low-power-mode-title"
                const val NOTIFICATION_INSTRUCTION_1 = "language-more-app-diagnostics-notification-instruction-1"
                const val NOTIFICATION_INSTRUCTION_2 = "language-more-app-diagnostics-notification-instruction-2"
                const val NOTIFICATION_PERMISSION = "language-more-app-diagnostics-notification"
                const val NOTIFICATION_TITLE = "language-more-app-diagnostics-notification-title"
                const val SETTINGS_NEED_ATTENTION = "language-more-app-diagnostics-settings-need-attention"
                const val SETTINGS_OK = "language-more-app-diagnostics-settings-ok"
                const val SUBTITLE_NOT_OK = "language-more-app-diagnostics-subtitle-not-ok"
                const val SUBTITLE_OK = "language-more-app-diagnostics-subtitle-ok"
                const val TITLE_NOT_OK = "language-more-app-diagnostics-title-not-ok"
                const val TITLE_OK = "language-more-app-diagnostics-title-ok"
            }

            object Banner {
                const val SOMETHING_WENT_WRONG_INSTRUCTION = "language-more-something-went-wrong-instruction"
                const val SOMETHING_WENT_WRONG_TITLE = "language-more-something-went-wrong-title"
            }

            /**
             * Wording for the contact screen; the contact email, phone numbers and link are
             * separate keys under More.Strings. CONTACT_US_LABEL and EMAIL both resolve to
             * language-more-contact-us-email, so they read one entry.
             */
            object ContactUs {
                const val CONTACT_US_LABEL = "language-more-contact-us-email"
                const val CONTACT_US_LINK_TEXT = "language-more-contact-us-org-contact-link"
                const val EMAIL = "language-more-contact-us-email"
                const val EMAIL_NOT_CONFIGURED = "language-more-contact-us-email-not-configured"
                const val EMAIL_SUBJECT = "language-more-contact-us-email-subject"
                const val FOOTER_CONTENT = "language-more-contact-us-footer-content"
                const val NEED_HELP = "language-more-contact-us-need-help"
                const val OPENING_TIMES = "language-more-contact-us-opening-times"
                const val PHONE = "language-more-contact-us-phone"
                const val SUBTITLE = "language-more-contact-us-subtitle"
                const val TITLE = "language-more-contact-us-title"
                const val TOLL_FREE_PHONE = "language-more-contact-us-toll-free-phone"
            }

            /**
             * Nested under More, but every key starts with language-safety-. Numbering in names
             * and keys differs: PARAGRAPH_1 is description-1, its bold part is description-2, and
             * PARAGRAPH_2 is description-3. TURN_OFF_CANCEL reuses the cancel-button key of the
             * safety onboarding finish-setup step.
             */
            object CrashDetectionNotificationDrawer {

                const val PARAGRAPH_1 = "language-safety-crash-alert-permission-description-1"
                const val PARAGRAPH_1_BOLD_PART = "language-safety-crash-alert-permission-description-2"
                const val PARAGRAPH_2 = "language-safety-crash-alert-permission-description-3"
                const val TITLE = "language-safety-crash-alert-permission-title"
                const val TURN_OFF_BUTTON = "language-safety-crash-alerts-off-button"
                const val TURN_OFF_CANCEL = "language-safety-onboarding-finish-setup-cancel-button-text"
            }

            object Discount {
                const val TEXT = "language-more-discount-text"
                const val TITLE = "language-more-discount-title"
            }

            /**
             * Ten menu labels. ROADSIDE_ASSISTANCE's key is also the value of
             * Language.Safety.ROADSIDE_ASSISTANCE_TITLE, so the menu item and the safety title
             * read one entry.
             */
            object Menu {
                const val ABOUT = "language-more-menu-about"
                const val APP_DIAGNOSTICS = "language-more-menu-app-diagnostics"
                const val DEBUG = "language-more-menu-debug"
                const val FAQS = "language-more-menu-faqs"
                const val MANUAL_RECORDING = "language-more-menu-manual-recording"
                const val MY_REWARDS = "language-more-menu-my-rewards"
                const val NOTIFICATIONS = "language-more-menu-notifications"
                const val PRIVACY_POLICY = "language-more-menu-privacy-policy"
                const val ROADSIDE_ASSISTANCE = "language-more-menu-roadside-assistance"
                const val TERMS_OF_SERVICE = "language-more-menu-terms-of-service"
            }
        }

        object OnBoarding {

            /**
             * Wording for the activation screen, its BETA_ variant, four error messages, input
             * placeholders and a four-question FAQ. Several members point at keys used elsewhere.
             * FAQ_LINK is company-faq-url. FAQ_INFO_TITLE and both FAQ_INFO_SUBTITLE keys equal
             * Language.Trips.TRIP_FAQ_INFO and its subtitles. PRIMARY_BUTTON's key is reused by
             * Language.Safety.CRASH_DETECTION_SURVEY_ACTIVATION_BUTTON.
             */
            object Activation {
                const val ACTIVATION_CODE_ALREADY_USED_ERROR = "language-activation-error-message-code-already-used"
                const val ACTIVATION_CODE_EXPIRED_ERROR = "language-activation-error-message-code-expired"
                /**
                 * The constant name spells RECOGNISED, while its key spells recognized, so a
                 * search for one spelling misses the other.
                 */
                const val ACTIVATION_CODE_NOT_RECOGNISED_ERROR = "language-activation-error-message-code-not-recognized"
                const val ACTIVATION_CODE_PLACEHOLDER_MESSAGE = "language-activation-placeholder-message"
                const val ACTIVATION_CODE_SOMETHING_WENT_WRONG_ERROR = "language-activation-error-message-something-went-wrong"
                const val BETA_HELP_MESSAGE = "language-activation-screen-help-message"
                /**
                 * Key company-activation-application-logo uses the company- prefix despite being
                 * filed under Language, and it is a different entry from
                 * Company.Strings.COMPANY_APP_LOGO.
                 */
                const val BETA_LOGO = "company-activation-application-logo"
                const val BETA_PRIMARY_BUTTON = "language-activation-screen-primary-button"
                const val BETA_SUBTITLE = "language-activation-screen-subtitle"
                const val BETA_TITLE = "language-activation-screen-title"
                const val CONFIRM_EMAIL_PLACEHOLDER_MESSAGE = "language-activation-confirm-email-placeholder-message"
                const val EMAIL_PLACEHOLDER_MESSAGE = "language-activation-email-placeholder-message"
                const val FAQ_ANSWER_1 = "language-activation-faq-answer-1"
                const val FAQ_ANSWER_2 = "language-activation-faq-answer-2"
                const val FAQ_ANSWER_3 = "language-activation-faq-answer-3"
                const val FAQ_ANSWER_4 = "language-activation-faq-answer-4"
                const val FAQ_INFO_SUBTITLE_1 = "language-trip-faq-info-subtitle-1"
                const val FAQ_INFO_SUBTITLE_2 = "language-trip-faq-info-subtitle-2"
                const val FAQ_INFO_TITLE = "language-trip-faq-info-title"
                const val FAQ_LINK = "company-faq-url"
                const val FAQ_QUESTION_1 = "language-activation-faq-question-1"
                const val FAQ_QUESTION_2 = "language-activation-faq-question-2"
                const val FAQ_QUESTION_3 = "language-activation-faq-question-3"
                const val FAQ_QUESTION_4 = "language-activation-faq-question-4"
                const val FAQ_TITLE = "language-activation-faq-title"
                const val FIRST_NAME_PLACEHOLDER_MESSAGE = "language-activation-first-name-placeholder-message"
                const val HELP_MESSAGE = "language-activation-help-message"
                const val LAST_NAME_PLACEHOLDER_MESSAGE = "language-activation-last-name-placeholder-message"
                const val POWERED_BY_ARITY_BANNER = "language-activation-powered-by-arity-logo-text"
                const val PRIMARY_BUTTON = "language-activation-primary-button"
                const val SUBTITLE = "language-activation-subtitle"
                const val TITLE = "language-activation-title"
            }

            object ActivationTrouble {
                const val BODY = "language-onboarding-activation-trouble-body"
                const val TITLE = "language-onboarding-activation-trouble-title"
            }

            /**
             * All six keys start icon-switching- with no language- prefix. ENABLED's key
             * icon-switching-enabled is not under any Booleans object.
             */
            object IconSwitch {
                const val BODY = "icon-switching-body"
                const val BUTTON_LABEL = "icon-switching-button-label"
                const val CURRENT_APP_ICON = "icon-switching-current-app-icon"
                const val ENABLED = "icon-switching-enabled"
                const val NEW_APP_ICON = "icon-switching-new-app-icon"
                const val TITLE = "icon-switching-title"
            }

            /**
             * One object per permission screen, each with TITLE, BODY and one or two button
             * labels; BackgroundLocation also has SECONDARY_BUTTON_LABEL. These keys use the
             * hyphenated spelling language-on-boarding-, while other onboarding keys use
             * language-onboarding-, which matters when searching by value.
             */
            object Permissions {
                object ActivityRecognitionMotion {
                    const val BODY = "language-on-boarding-activity-recognition-motion-body"
                    const val BUTTON_LABEL_1 = "language-on-boarding-activity-recognition-motion-button-label-1"
                    const val BUTTON_LABEL_2 = "language-on-boarding-activity-recognition-motion-button-label-2"
                    const val TITLE = "language-on-boarding-activity-recognition-motion-title"
                }

                object BackgroundLocation {
                    const val BODY = "language-on-boarding-background-location-body"
                    const val BUTTON_LABEL_1 = "language-on-boarding-background-location-button-label-1"
                    const val BUTTON_LABEL_2 = "language-on-boarding-background-location-button-label-2"
                    const val SECONDARY_BUTTON_LABEL = "language-on-boarding-background-location-secondary-button-label"
                    const val TITLE = "language-on-boarding-background-location-title"
                }

                object BatteryOptimization {
                    const val BODY = "language-on-boarding-battery-optimization-body"
                    const val BUTTON_LABEL = "language-on-boarding-battery-optimization-button-label"
                    const val TITLE = "language-on-boarding-battery-optimization-title"
                }

                object Location {
                    const val BODY = "language-on-boarding-location-body"
                    const val BUTTON_LABEL_1 = "language-on-boarding-location-button-label-1"
                    const val BUTTON_LABEL_2 = "language-on-boarding-location-button-label-2"
                    const val TITLE = "language-on-boarding-location-title"
                }

                object NotificationScreen {
                    const val BODY = "language-on-boarding-notification-screen-body"
                    const val BUTTON_LABEL_1 = "language-on-boarding-notification-screen-button-label-1"
                    const val BUTTON_LABEL_2 = "language-on-boarding-notification-screen-button-label-2"
                    const val TITLE = "language-on-boarding-notification-screen-title"
                }

                object Phone {
                    const val BODY = "language-on-boarding-phone-body"
                    const val BUTTON_LABEL = "language-on-boarding-phone-button-label"
                    const val TITLE = "language-on-boarding-phone-title"
                }

                /**
                 * Holds two key families. TITLE, BODY and BUTTON_LABEL use
                 * language-on-boarding-primer-. The other four use
                 * language-onboarding-terms-of-service-, the stem shared with the TermsOfService
                 * object below.
                 */
                object Primer {
                    const val ARITY_PRIVACY_STATEMENT_LINK_TEXT = "language-onboarding-terms-of-service-arity-privacy-statement"
                    const val BODY = "language-on-boarding-primer-body"
                    const val BUTTON_LABEL = "language-on-boarding-primer-button-label"
                    const val NAT_GEN_BODY = "language-onboarding-terms-of-service-body"
                    const val NAT_GEN_PRIVACY_STATEMENT_LINK_TEXT = "language-onboarding-terms-of-service-nat-gen-privacy-statement"
                    const val NAT_GEN_TITLE = "language-onboarding-terms-of-service-title"
                    const val TITLE = "language-on-boarding-primer-title"
                }
            }

            /**
             * Three interstitial messages numbered 1 to 3 in both the constant names and their
             * keys.
             */
            object SDKStart {
                const val INTERSTITIAL_MESSAGE_1 = "language-onboarding-start-sdk-interstitial-message-1"
                const val INTERSTITIAL_MESSAGE_2 = "language-onboarding-start-sdk-interstitial-message-2"
                const val INTERSTITIAL_MESSAGE_3 = "language-onboarding-start-sdk-interstitial-message-3"
            }

            /**
             * Eight keys, all under language-onboarding-terms-of-service-: a four-part disagree
             * popup (title, body, two buttons), the screen's two buttons, an error message and a
             * retry label.
             */
            object TermsOfService {
                const val DISAGREE_POPUP_BODY = "language-onboarding-terms-of-service-disagree-popup-body"
                const val DISAGREE_POPUP_PRIMARY_BUTTON = "language-onboarding-terms-of-service-disagree-popup-primary-button"
                const val DISAGREE_POPUP_SECONDARY_BUTTON = "language-onboarding-terms-of-service-disagree-popup-secondary-button"
                const val DISAGREE_POPUP_TITLE = "language-onboarding-terms-of-service-disagree-popup-title"
                const val ERROR_MESSAGE = "language-onboarding-terms-of-service-error-message"
                const val PRIMARY_BUTTON = "language-onboarding-terms-of-service-primary-button"
                const val SECONDARY_BUTTON = "language-onboarding-terms-of-service-secondary-button"
                const val TRY_AGAIN = "language-onboarding-terms-of-service-try-again"
            }

            /**
             * Two title/body pairs: the regular welcome and a migration welcome whose keys append
             * -migration, for example language-onboarding-welcome-body-migration. There are also a
             * link text and two button keys ending welcome-primary-button and
             * welcome-secondary-button.
             */
            object Welcome {
                const val BODY = "language-onboarding-welcome-body"
                const val MIGRATION_BODY = "language-onboarding-welcome-body-migration"
                const val MIGRATION_TITLE = "language-onboarding-welcome-title-migration"
                const val NAT_GEN_TOS_LINK_TEXT = "language-onboarding-welcome-body-link"
                const val PRIMARY_ARITY_BUTTON = "language-onboarding-welcome-primary-button"
                const val PRIMARY_BUTTON_NAT_GEN = "language-onboarding-welcome-secondary-button"
                const val TITLE = "language-onboarding-welcome-title"
            }
        }

        /**
         * A flat list grouped only by constant-name prefix. CRASH_ALERTS_ covers the alerts card
         * and FAQ, CRASH_DETECTION_ the crash screen and survey, and CRASH_INFO_CARD_ a four-page
         * tip card. DELETE_EMERGENCY_CONTACT_ is a confirm drawer, EMERGENCY_CONTACTS_CARD_ and
         * ROADSIDE_ASSISTANCE_CARD_ are cards, and SAFETY_SETUP_ is the setup flow. Most keys
         * start language-safety-, but some point at shared keys such as language-all-set-button
         * and language-go-back-button.
         */
        object Safety {
            const val ADD_EMERGENCY_CONTACTS_DRAWER_TITLE = "language-safety-add-emergency-contact-question"
            const val CRASH_ALERTS_ERROR_ACTION_TEXT = "language-fix-it-button"
            const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_1 = "language-crash-detect-faq-answer-1"
            const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_1_BOTTOM_TEXT = ""
            const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_1_BULLET_POINTS = ""
            const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_2 = "language-crash-detect-faq-answer-2"
            const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_3 = "language-crash-alerts-faq-drawer-answer-3"
            const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_3_BULLET_POINTS = "languagee-crash-detect-faq-answer-3"
            const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_4 = "language-crash-detect-faq-answer-4"
            const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_4_HYPERLINK_ROUTING = "language-crash-alerts-faq-drawer-answer-4-hyperlink-routing"
            const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_4_HYPERLINK_TEXT = "language-crash-alerts-faq-drawer-answer-4-hyperlink-text"
            /**
             * Questions 1 to 4 all use language-crash-detect-faq-question-N. Answers 1, 2 and 4
             * follow the matching answer pattern, while answer 3 and both answer-4 hyperlink keys
             * use language-crash-alerts-faq-drawer-.
             */
            const val CRASH_ALERTS_FAQ_DRAWER_QUESTION_1 = "language-crash-detect-faq-question-1"
            const val CRASH_ALERTS_FAQ_DRAWER_QUESTION_2 = "language-crash-detect-faq-question-2"
            const val CRASH_ALERTS_FAQ_DRAWER_QUESTION_3 = "language-crash-detect-faq-question-3"
            const val CRASH_ALERTS_FAQ_DRAWER_QUESTION_4 = "language-crash-detect-faq-question-4"
            const val CRASH_ALERTS_FAQ_DRAWER_TITLE = "language-crash-detected-faq-title"
            /**
             * These three footer keys are also the values of
             * Language.Score.HELP_DRAWER_FAQ_INFO_SUBTITLE_1, SUBTITLE_2 and
             * HELP_DRAWER_FAQ_INFO_TITLE, so the safety FAQ and the score help drawer share footer
             * wording.
             */
            const val CRASH_ALERTS_FAQ_INFO_SUBTITLE_1 = "language-crash-alerts-footer-text"
            const val CRASH_ALERTS_FAQ_INFO_SUBTITLE_2 = "language-crash-alerts-footer-link-text"
            const val CRASH_ALERTS_FAQ_INFO_TITLE = "language-crash-alerts-footer-text"
            const val CRASH_ALERTS_FAQ_LINK = "company-faq-url"
            const val CRASH_ALERTS_INCOMPLETE_ACTION_TEXT = "language-finish-set-up-button"
            const val CRASH_ALERTS_OFF_ACTION_TEXT = "language-safety-crash-alert-turn-on-button"
            /**
             * Bodies exist for six card states: off, on, global error, notifications disabled, not
             * set up and set-up incomplete. Titles exist only for off, on and not set up.
             * CRASH_ALERTS_SETUP_CARD_TITLE_NOT_SET_UP and CRASH_ALERTS_TITLE both resolve to
             * language-safety-crash-alerts-title.
             */
            const val CRASH_ALERTS_SETUP_CARD_BODY_TEXT_CRASH_ALERTS_OFF = "language-safety-crash-alert-card-off-description"
            const val CRASH_ALERTS_SETUP_CARD_BODY_TEXT_CRASH_ALERTS_ON = "language-safety-crash-alerts-on-subtitle"
            const val CRASH_ALERTS_SETUP_CARD_BODY_TEXT_GLOBAL_ERROR = "language-safety-crash-alert-global-off-subtitle"
            const val CRASH_ALERTS_SETUP_CARD_BODY_TEXT_NOTIFICATIONS_DISABLED = "language-safety-crash-alert-notification-error-description"
            const val CRASH_ALERTS_SETUP_CARD_BODY_TEXT_NOT_SET_UP = "language-safety-crash-alerts-subtitle"
            const val CRASH_ALERTS_SETUP_CARD_BODY_TEXT_SET_UP_INCOMPLETE = "language-safety-crash-alert-incomplete-onboard-subtitle"
            const val CRASH_ALERTS_SETUP_CARD_TITLE_CRASH_ALERTS_OFF = "language-safety-crash-alert-off-title"
            const val CRASH_ALERTS_SETUP_CARD_TITLE_CRASH_ALERTS_ON = "language-safety-crash-alerts-on-title"
            const val CRASH_ALERTS_SETUP_CARD_TITLE_NOT_SET_UP = "language-safety-crash-alerts-title"
            const val CRASH_ALERTS_SET_UP_CARD_BUTTON_TEXT = "language-safety-set-up-crash-alerts-button"
            const val CRASH_ALERTS_SET_UP_CARD_QUERY_TEXT = "language-safety-crash-alerts-info"
            const val CRASH_ALERTS_TITLE = "language-safety-crash-alerts-title"
            const val CRASH_DETECTED_BY_SENSOR_TEXT = "language-safety-crash-detected-contacts-alerted-subtitle"
            const val CRASH_DETECTION_ALERT_EMERGENCY_CONTACTS_TEXT = "language-safety-alert-contacts"
            const val CRASH_DETECTION_ALL_SET_BUTTON_TEXT = "language-all-set-button"
            const val CRASH_DETECTION_CALLED_EMERGENCY_TEXT = "language-safety-call-button-feedback-text"
            const val CRASH_DETECTION_CALL_EMERGENCY_NUMBER_TEXT = "language-safety-call-button-text"
            const val CRASH_DETECTION_CONTACT_NUMBERS_ALERTED_TEXT = "language-safety-alert-contacts-feedback"
            const val CRASH_DETECTION_EMERGENCY_MANUAL_TEXT_MESSAGE = "language-safety-manual-text-message"
            const val CRASH_DETECTION_EMERGENCY_NUMBERS_ALERTED_TEXT = "language-safety-alert-emergency-contacts-feedback"
            const val CRASH_DETECTION_EMERGENCY_PHONE_NUMBER = "language-safety-phone-number"
            const val CRASH_DETECTION_LOCATION_TITLE = "language-safety-crash-location-title"
            const val CRASH_DETECTION_NOTIFICATION_COUNTDOWN_TIME = "language-safety-crash-detection-notification-countdown-time"
            const val CRASH_DETECTION_SAFETY_TIPS_TITLE = "language-safety-crash-detected-tip-title"
            const val CRASH_DETECTION_SAFE_CONFIRMATION_TEXT = "language-safety-ok-button-text"
            const val CRASH_DETECTION_SUB_TEXT = "language-safety-crash-detection-explanation"
            const val CRASH_DETECTION_SUB_TITLE = "language-safety-crash-detection-subtitle"
            /**
             * The survey button reuses the activation screen's primary-button key. The three
             * survey options are numbered 1 to 3 in both names and keys, with a separate title and
             * subheading.
             */
            const val CRASH_DETECTION_SURVEY_ACTIVATION_BUTTON = "language-activation-primary-button"
            const val CRASH_DETECTION_SURVEY_GO_BACK_BUTTON = "language-go-back-button"
            const val CRASH_DETECTION_SURVEY_OPTION_1 = "language-safety-crash-detected-survey-option-1"
            const val CRASH_DETECTION_SURVEY_OPTION_2 = "language-safety-crash-detected-survey-option-2"
            const val CRASH_DETECTION_SURVEY_OPTION_3 = "language-safety-crash-detected-survey-option-3"
            const val CRASH_DETECTION_SURVEY_SUBHEADING = "language-safety-crash-detected-survey-subheading"
            const val CRASH_DETECTION_SURVEY_TITLE = "language-safety-crash-detected-survey-title"
            const val CRASH_DETECTION_TEXT_CONTACTS_TEXT = "language-safety-text-button-text"
            const val CRASH_DETECTION_TITLE = "language-safety-crash-detection-title"
            /**
             * Four tip-card pages. BODY_PAGER_N maps to caption-N and TITLE_PAGER_N to
             * subheading-N for N from 1 to 4, so page 3's heading key is
             * language-safety-crash-info-tip-card-subheading-3.
             */
            const val CRASH_INFO_CARD_BODY_PAGER_1 = "language-safety-crash-info-tip-card-caption-1"
            const val CRASH_INFO_CARD_BODY_PAGER_2 = "language-safety-crash-info-tip-card-caption-2"
            const val CRASH_INFO_CARD_BODY_PAGER_3 = "language-safety-crash-info-tip-card-caption-3"
            const val CRASH_INFO_CARD_BODY_PAGER_4 = "language-safety-crash-info-tip-card-caption-4"
            const val CRASH_INFO_CARD_TITLE = "language-safety-crash-info-tip-card-title"
            const val CRASH_INFO_CARD_TITLE_PAGER_1 = "language-safety-crash-info-tip-card-subheading-1"
            const val CRASH_INFO_CARD_TITLE_PAGER_2 = "language-safety-crash-info-tip-card-subheading-2"
            const val CRASH_INFO_CARD_TITLE_PAGER_3 = "language-safety-crash-info-tip-card-subheading-3"
            const val CRASH_INFO_CARD_TITLE_PAGER_4 = "language-safety-crash-info-tip-card-subheading-4"
            /**
             * The delete-contact drawer has four parts: title, explanation paragraph, and accept
             * and decline buttons whose keys end delete-emergency-contact-button and
             * delete-emergency-contact-cancel-button.
             */
            const val DELETE_EMERGENCY_CONTACT_CONFIRMATION_DRAWER_BUTTON_ACCEPT_TEXT = "language-safety-delete-emergency-contact-button"
            const val DELETE_EMERGENCY_CONTACT_CONFIRMATION_DRAWER_BUTTON_DECLINE_TEXT = "language-safety-delete-emergency-contact-cancel-button"
            const val DELETE_EMERGENCY_CONTACT_CONFIRMATION_DRAWER_PARAGRAPH = "language-safety-delete-emergency-contact-explanation"
            const val DELETE_EMERGENCY_CONTACT_CONFIRMATION_DRAWER_TITLE = "language-safety-delete-emergency-contact-title"
            const val EMERGENCY_CONTACTS_CARD_ACTION_TEXT = "language-emergency-contacts-card-action-text"
            const val EMERGENCY_CONTACTS_CARD_BODY = "language-safety-cards-emergency-contacts-add-subtitle"
            const val EMERGENCY_CONTACTS_CARD_EMPTY_STATE_TEXT = "language-safety-no-contacts-description"
            const val EMERGENCY_CONTACTS_CARD_TITLE = "language-safety-cards-emergency-contacts-add-title"
            const val NAVIGATION_TITLE = "language-safety-navigation-title"
            /**
             * Three card keys under language-roadside-services-card-. ROADSIDE_ASSISTANCE_TITLE
             * instead reuses the More menu key language-more-menu-roadside-assistance.
             */
            const val ROADSIDE_ASSISTANCE_CARD_ACTION_TEXT = "language-roadside-services-card-action-text"
            const val ROADSIDE_ASSISTANCE_CARD_BODY = "language-roadside-services-card-body"
            const val ROADSIDE_ASSISTANCE_CARD_TITLE = "language-roadside-services-card-title"
            const val ROADSIDE_ASSISTANCE_TITLE = "language-more-menu-roadside-assistance"
            /**
             * Manual contact entry has a name and a phone placeholder, each with its own
             * validation warning. SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_SKIP_BUTTON_TEXT and
             * SAFETY_SETUP_EMERGENCY_CONTACTS_SKIP_BUTTON both resolve to
             * language-safety-onboarding-skip-button-text.
             */
            const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_ADD_NEW_CONTACT_BUTTON_TEXT = "language-safety-contact-setup-manual-add-contact-button"
            const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_CAPTION = "language-safety-contact-setup-manual-explanation"
            const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_CONTINUE_BUTTON_TEXT = "language-safety-onboarding-contact-setup-continue-button-text"
            const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_NAME_FIELD_PLACEHOLDER = "language-safety-contact-setup-manual-add-contact-name-placeholder"
            const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_NAME_FIELD_VALIDATION_WARNING = "language-safety-contact-setup-manual-add-contact-name-validation"
            const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_PHONE_NUMBER_FIELD_PLACEHOLDER = "language-safety-contact-setup-manual-add-contact-phone-placeholder"
            const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_SKIP_BUTTON_TEXT = "language-safety-onboarding-skip-button-text"
            const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_TEL_NUMBER_FIELD_VALIDATION_WARNING = "language-safety-contact-setup-manual-add-contact-phone-validation"
            const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_TEXT_FIELD_TITLE = "language-safety-contact-setup-manual-add-contact-title"
            const val SAFETY_SETUP_BUTTON_TEXT = "language-safety-onboarding-setup-button-text"
            const val SAFETY_SETUP_DISPLAY_EMERGENCY_CONTACTS_TITLE = "language-safety-contact-setup-native-add-contact-title"
            const val SAFETY_SETUP_EDUCATION_SUBTITLE_1 = "language-safety-onboarding-subtitle-1"
            const val SAFETY_SETUP_EDUCATION_SUBTITLE_2 = "language-safety-onboarding-subtitle-2"
            const val SAFETY_SETUP_EDUCATION_TITLE = "language-safety-onboarding-education-title"
            const val SAFETY_SETUP_EMERGENCY_CONTACTS_ADD_CONTACTS_BUTTON = "language-safety-onboarding-add-from-contacts-button-text"
            const val SAFETY_SETUP_EMERGENCY_CONTACTS_ADD_MANUAL_BUTTON = "language-safety-onboarding-manually-add-contacts-button-text"
            const val SAFETY_SETUP_EMERGENCY_CONTACTS_SKIP_BUTTON = "language-safety-onboarding-skip-button-text"
            const val SAFETY_SETUP_EMERGENCY_CONTACTS_SUBTITLE = "language-safety-onboarding-contact-setup-subtitle"
            const val SAFETY_SETUP_EMERGENCY_CONTACTS_TITLE = "language-safety-onboarding-contact-setup-title"
            const val SAFETY_SETUP_MAYBE_LATER_BUTTON_TEXT = "language-safety-onboarding-maybe-later-button-text"
            /**
             * The finish-setup step has a title, two subtitles and accept and dismiss buttons, all
             * under language-safety-onboarding-finish-setup-. The cancel key
             * More.CrashDetectionNotificationDrawer.TURN_OFF_CANCEL uses the same stem.
             */
            const val SAFETY_SETUP_TOS_BUTTON_TEXT = "language-safety-onboarding-finish-setup-button-text"
            const val SAFETY_SETUP_TOS_DISMISS_BUTTON_TEXT = "language-safety-onboarding-finish-setup-nevermind-button-text"
            const val SAFETY_SETUP_TOS_SUBTITLE_1 = "language-safety-onboarding-finish-setup-subtitle-1"
            const val SAFETY_SETUP_TOS_SUBTITLE_2 = "language-safety-onboarding-finish-setup-subtitle-2"
            const val SAFETY_SETUP_TOS_TITLE = "language-safety-onboarding-finish-setup-title"
            const val SAFETY_SETUP_USER_PROFILE_BUTTON_DISMISS = ""
            const val SAFETY_SETUP_USER_PROFILE_BUTTON_SUBMIT = ""
            const val SAFETY_SETUP_USER_PROFILE_CAPTION_1 = ""
            const val SAFETY_SETUP_USER_PROFILE_CAPTION_2 = ""
            const val SAFETY_SETUP_USER_PROFILE_INPUT_FIRST_NAME = ""
            const val SAFETY_SETUP_USER_PROFILE_INPUT_SECOND_NAME = ""
            const val SAFETY_SETUP_USER_PROFILE_INPUT_TITLE = ""
            const val SAFETY_SETUP_USER_PROFILE_TITLE = ""
            const val SAFETY_SET_UP_GO_TO_SETTINGS_BUTTON = "language-more-app-diagnostics-go-to-settings"
        }

        /**
         * Four factors get a _TITLE, an explanation title and body, and three score-band messages
         * each: distracted driving, high speed, sudden braking and time of day. All but time of
         * day also get a chart title and subtitle. By their names, the bands split a factor score
         * at 40 and 80: 39 is BELOW_40, 40 through 79 is 40_TO_79, and 80 upward is 80_AND_ABOVE.
         */
        object Score {
            const val ABOUT_YOUR_SCORE_BODY = "language-score-about-your-score-body"
            const val ABOUT_YOUR_SCORE_TITLE = "language-score-about-your-score-title"
            const val DISTRACTED_DRIVING_CHART_SUBTITLE = "language-score-distracted-driving-chart-subtitle"
            const val DISTRACTED_DRIVING_CHART_TITLE = "language-score-distracted-driving-chart-title"
            const val DISTRACTED_DRIVING_EXPLANATION_BODY = "language-score-distracted-driving-explanation-body"
            const val DISTRACTED_DRIVING_EXPLANATION_TITLE = "language-score-distracted-driving-explanation-title"
            const val DISTRACTED_DRIVING_SCORE_MESSAGE_40_TO_79 = "language-score-distracted-driving-score-message-40-to-79"
            const val DISTRACTED_DRIVING_SCORE_MESSAGE_80_AND_ABOVE = "language-score-distracted-driving-score-message-80-and-above"
            const val DISTRACTED_DRIVING_SCORE_MESSAGE_BELOW_40 = "language-score-distracted-driving-score-message-below-40"
            const val DISTRACTED_DRIVING_TITLE = "language-score-distracted-driving-title"
            const val EVENT_CHART_SUBTITLE = "language-score-event-chart-subtitle"
            const val EVENT_CHART_TITLE = "language-score-event-chart-title"
            const val EVENT_EXPLANATION_TITLE = "language-score-event-explanation-title"
            /**
             * The help drawer holds one question and answer. Its link is company-faq-url, and its
             * three footer entries reuse the crash-alerts footer keys from Language.Safety.
             */
            const val HELP_DRAWER_ANSWER_1 = "language-score-factor-faq-answer-1"
            const val HELP_DRAWER_FAQ_INFO_SUBTITLE_1 = "language-crash-alerts-footer-text"
            const val HELP_DRAWER_FAQ_INFO_SUBTITLE_2 = "language-crash-alerts-footer-link-text"
            const val HELP_DRAWER_FAQ_INFO_TITLE = "language-crash-alerts-footer-text"
            const val HELP_DRAWER_FAQ_LINK = "company-faq-url"
            const val HELP_DRAWER_QUESTION_1 = "language-score-factor-faq-question-1"
            const val HELP_DRAWER_TITLE = "language-score-factor-faq-title"
            const val HIGH_SCORING_FACTOR_LABEL = "language-score-high-scoring-factor-label"
            const val HIGH_SPEED_CHART_SUBTITLE = "language-score-high-speed-chart-subtitle"
            const val HIGH_SPEED_CHART_TITLE = "language-score-high-speed-chart-title"
            const val HIGH_SPEED_EXPLANATION_BODY = "language-score-high-speed-explanation-body"
            const val HIGH_SPEED_EXPLANATION_TITLE = "language-score-high-speed-explanation-title"
            const val HIGH_SPEED_SCORE_MESSAGE_40_TO_79 = "language-score-high-speed-score-message-40-to-79"
            const val HIGH_SPEED_SCORE_MESSAGE_80_AND_ABOVE = "language-score-high-speed-score-message-80-and-above"
            const val HIGH_SPEED_SCORE_MESSAGE_BELOW_40 = "language-score-high-speed-score-message-below-40"
            const val HIGH_SPEED_TITLE = "language-score-high-speed-title"
            const val HOW_YOU_ARE_DOING_TITLE = "language-score-how-you-are-doing-title"
            const val LOW_SCORING_FACTOR_LABEL = "language-score-low-scoring-factor-label"
            const val NAVIGATION_TITLE = "language-score-navigation-title"
            const val OUT_OF_TEN = "language-score-out-of-ten"
            /**
             * Fifteen overall-score messages: five bands, each with three variants RANDOM_1 to
             * RANDOM_3. By name the bands are below 30, 30 to 49, 50 to 69, 70 to 89 and 90 and
             * above, so 69 falls in 50_TO_69 and 70 in 70_TO_89. The three below-30 keys omit the
             * word message that the other twelve contain.
             */
            const val OVERALL_SCORE_BELOW_30_RANDOM_1 = "language-score-overall-score-below-30-random-1"
            const val OVERALL_SCORE_BELOW_30_RANDOM_2 = "language-score-overall-score-below-30-random-2"
            const val OVERALL_SCORE_BELOW_30_RANDOM_3 = "language-score-overall-score-below-30-random-3"
            const val OVERALL_SCORE_MESSAGE_30_TO_49_RANDOM_1 = "language-score-overall-score-message-30-to-49-random-1"
            const val OVERALL_SCORE_MESSAGE_30_TO_49_RANDOM_2 = "language-score-overall-score-message-30-to-49-random-2"
            const val OVERALL_SCORE_MESSAGE_30_TO_49_RANDOM_3 = "language-score-overall-score-message-30-to-49-random-3"
            const val OVERALL_SCORE_MESSAGE_50_TO_69_RANDOM_1 = "language-score-overall-score-message-50-to-69-random-1"
            const val OVERALL_SCORE_MESSAGE_50_TO_69_RANDOM_2 = "language-score-overall-score-message-50-to-69-random-2"
            const val OVERALL_SCORE_MESSAGE_50_TO_69_RANDOM_3 = "language-score-overall-score-message-50-to-69-random-3"
            const val OVERALL_SCORE_MESSAGE_70_TO_89_RANDOM_1 = "language-score-overall-score-message-70-to-89-random-1"
            const val OVERALL_SCORE_MESSAGE_70_TO_89_RANDOM_2 = "language-score-overall-score-message-70-to-89-random-2"
            const val OVERALL_SCORE_MESSAGE_70_TO_89_RANDOM_3 = "language-score-overall-score-message-70-to-89-random-3"
            const val OVERALL_SCORE_MESSAGE_90_AND_ABOVE_RANDOM_1 = "language-score-overall-score-message-90-and-above-random-1"
            const val OVERALL_SCORE_MESSAGE_90_AND_ABOVE_RANDOM_2 = "language-score-overall-score-message-90-and-above-random-2"
            const val OVERALL_SCORE_MESSAGE_90_AND_ABOVE_RANDOM_3 = "language-score-overall-score-message-90-and-above-random-3"
            const val SCORE_NOT_AVAILABLE_BODY = "language-score-score-not-available-body"
            const val SCORE_NOT_AVAILABLE_TITLE = "language-score-score-not-available-title"
            const val SCORING_FACTORS_TITLE = "language-score-scoring-factors-title"
            const val SUDDEN_BRAKING_CHART_SUBTITLE = "language-score-sudden-braking-chart-subtitle"
            const val SUDDEN_BRAKING_CHART_TITLE = "language-score-sudden-braking-chart-title"
            const val SUDDEN_BRAKING_EXPLANATION_BODY = "language-score-sudden-braking-explanation-body"
            const val SUDDEN_BRAKING_EXPLANATION_TITLE = "language-score-sudden-braking-explanation-title"
            const val SUDDEN_BRAKING_SCORE_MESSAGE_40_TO_79 = "language-score-sudden-braking-score-message-40-to-79"
            const val SUDDEN_BRAKING_SCORE_MESSAGE_80_AND_ABOVE = "language-score-sudden-braking-score-message-80-and-above"
            const val SUDDEN_BRAKING_SCORE_MESSAGE_BELOW_40 = "language-score-sudden-braking-score-message-below-40"
            const val SUDDEN_BRAKING_TITLE = "language-score-sudden-braking-title"
            const val TIME_OF_DAY_EXPLANATION_BODY = "language-score-time-of-day-explanation-body"
            const val TIME_OF_DAY_EXPLANATION_TITLE = "language-score-time-of-day-explanation-title"
            const val TIME_OF_DAY_SCORE_MESSAGE_40_TO_79 = "language-score-time-of-day-score-message-40-to-79"
            const val TIME_OF_DAY_SCORE_MESSAGE_80_AND_ABOVE = "language-score-time-of-day-score-message-80-and-above"
            const val TIME_OF_DAY_SCORE_MESSAGE_BELOW_40 = "language-score-time-of-day-score-message-below-40"
            const val TIME_OF_DAY_TITLE = "language-score-time-of-day-title"
            /**
             * Three freshness labels; the keys end updated-at, today and yesterday, with the last
             * two lacking the word updated.
             */
            const val UPDATED_AT = "language-score-updated-at"
            const val UPDATED_TODAY = "language-score-today"
            const val UPDATED_YESTERDAY = "language-score-yesterday"
        }

        /**
         * Wording for the trip list, details, map callouts, streaks, end reasons, FAQ, tagging and
         * vehicle modes. Keys mix the prefixes trips-, language-trips-, language-trip- and
         * vehicle-mode-.
         */
        object Trips {
            const val ARRIVED = "trips-arrived"
            const val DEPARTED = "trips-departed"
            const val DISTRACTED_DRIVING_TITLE = "trips-distracted-driving-title"
            const val DO_NOT_AFFECT_YOUR_DISCOUNT = "trips-dont-affect-your-discount"
            const val DO_NOT_AFFECT_YOUR_SCORE = "trips-dont-affect-your-score"
            const val END_POINT_LOADING = "trips-end-point-loading"
            const val EVENT_INFORMATION_CONTEXTUAL_SPEED_BODY = "trips-event-information-contextual-speed-body"
            const val EVENT_INFORMATION_DISTRACTED_DRIVING_BODY = "trips-event-information-distracted-driving-body"
            const val EVENT_INFORMATION_HIGH_SPEED_BODY = "trips-event-information-high-speed-body"
            const val EVENT_INFORMATION_SUDDEN_BRAKING_BODY = "trips-event-information-sudden-braking-body"
            /**
             * Event, hour, minute and trip each have separate singular and plural keys, making
             * four pairs.
             */
            const val EVENT_PLURAL = "trips-event-plural"
            const val EVENT_SINGULAR = "trips-event-singular"
            const val HIGH_SPEED_TITLE = "trips-high-speed-title"
            const val HOUR_PLURAL = "trips-hour-plural"
            const val HOUR_SINGULAR = "trips-hour-singular"
            const val LAST_WEEK = "trips-last-week"
            /**
             * Map callout wording: a distance unit, a speed unit, and labels for maximum speed and
             * the speed limit, all under trips-map-callout-info-.
             */
            const val MAP_CALL_OUT_INFO_DISTANCE_UNIT = "trips-map-callout-info-distance-unit"
            const val MAP_CALL_OUT_INFO_WINDOW_MAX_SPEED = "trips-map-callout-info-window-max-speed"
            const val MAP_CALL_OUT_INFO_WINDOW_SPEED_LIMIT = "trips-map-callout-info-window-speed-limit"
            const val MAP_CALL_OUT_INFO_WINDOW_SPEED_UNIT = "trips-map-callout-info-window-speed-unit"
            const val MINUTE_PLURAL = "trips-minute-plural"
            const val MINUTE_SINGULAR = "trips-minute-singular"
            const val MISSING_MAP_BODY = "trips-missing-map-body"
            const val MISSING_MAP_TITLE = "trips-missing-map-title"
            const val NAVIGATION_TITLE = "language-trips-navigation-title"
            const val NO_EVENTS = "trips-no-events"
            const val NO_TRIPS_BODY = "trips-no-trips-body"
            const val NO_TRIPS_THIS_MONTH_BODY = "trips-no-trips-this-month-body"
            const val NO_TRIPS_THIS_MONTH_TITLE = "trips-no-trips-this-month-title"
            const val NO_TRIPS_TITLE = "trips-no-trips-title"
            const val OLDER = "trips-older"
            const val SPEEDING_TITLE = "trips-speeding-title"
            const val START_POINT_LOADING = "trips-start-point-loading"
            /**
             * The streak keys start trips-streaks-. The MISSING_STREAKS QUESTION and ANSWER
             * constants map to keys ending -title and -explanation, so their names and keys use
             * different words.
             */
            const val STREAKS_ABOUT_STREAKS_EXPLANATION = "trips-streaks-about-streaks-explanation"
            const val STREAKS_ABOUT_STREAKS_TITLE = "trips-streaks-about-streaks-title"
            const val STREAKS_BEST = "trips-streaks-best"
            const val STREAKS_CHECK_TRIPS = "trips-streaks-check-trips"
            const val STREAKS_CURRENT = "trips-streaks-current"
            const val STREAKS_EXPLANATION_1 = "trips-streaks-explanation-1"
            const val STREAKS_EXPLANATION_2 = "trips-streaks-explanation-2"
            const val STREAKS_FOCUSED_TRIPS_EXPLANATION = "trips-streaks-focused-trips-explanation"
            const val STREAKS_FOCUSED_TRIPS_TITLE = "trips-streaks-focused-trips-title"
            const val STREAKS_MISSING_STREAKS_ANSWER = "trips-streaks-missing-streaks-explanation"
            const val STREAKS_MISSING_STREAKS_QUESTION = "trips-streaks-missing-streaks-title"
            const val STREAKS_PERFECT_TRIPS_EXPLANATION = "trips-streaks-perfect-trips-explanation"
            const val STREAKS_PERFECT_TRIPS_TITLE = "trips-streaks-perfect-trips-title"
            const val STREAKS_TITLE = "trips-streaks-title"
            const val SUDDEN_BRAKING_TITLE = "trips-sudden-braking-title"
            const val TAP_TO_CHANGE = "trips-tap-to-change"
            const val THIS_TRIP_DOES_NOT_AFFECT_YOUR_DISCOUNT = "trips-this-trip-doesnt-affect-your-discount"
            const val THIS_TRIP_DOES_NOT_AFFECT_YOUR_SCORE = "trips-this-trip-doesnt-affect-your-score"
            const val THIS_WEEK = "trips-this-week"
            const val TIMELINE_TODAY = "trips-timeline-today"
            const val TIMELINE_YESTERDAY = "trips-timeline-yesterday"
            const val TRIPS_CONTEXTUAL_SPEEDING_TITLE = "trips-contextual-speeding-title"
            /**
             * Ten empty-list keys: three filters (all, driving, event) times three periods (this
             * week, last week, older week), plus a new-user state. For example, driving trips last
             * week is language-trips-empty-state-card-driving-trips-last-week.
             */
            const val TRIPS_LIST_EMPTY_ALL_LAST_WEEK = "language-trips-empty-state-card-all-trips-last-week"
            const val TRIPS_LIST_EMPTY_ALL_OLDER_WEEK = "language-trips-empty-state-card-all-trips-older-week"
            const val TRIPS_LIST_EMPTY_ALL_THIS_WEEK = "language-trips-empty-state-card-all-trips-this-week"
            const val TRIPS_LIST_EMPTY_DRIVING_LAST_WEEK = "language-trips-empty-state-card-driving-trips-last-week"
            const val TRIPS_LIST_EMPTY_DRIVING_OLDER_WEEK = "language-trips-empty-state-card-driving-trips-older-week"
            const val TRIPS_LIST_EMPTY_DRIVING_THIS_WEEK = "language-trips-empty-state-card-driving-trips-this-week"
            const val TRIPS_LIST_EMPTY_EVENT_LAST_WEEK = "language-trips-empty-state-card-event-trips-last-week"
            const val TRIPS_LIST_EMPTY_EVENT_OLDER_WEEK = "language-trips-empty-state-card-event-trips-older-week"
            const val TRIPS_LIST_EMPTY_EVENT_THIS_WEEK = "language-trips-empty-state-card-event-trips-this-week"
            const val TRIPS_LIST_EMPTY_NEW_USER = "language-trips-empty-state-card-new-user"
            const val TRIPS_SUMMARY_BANNER_TITLE = "language-home-this-weeks-summary"
            const val TRIP_ADDRESS_IN_WORDING = "language-trips-in"
            const val TRIP_ADDRESS_TO_WORDING = "language-trips-to"
            const val TRIP_ENDED_UNEXPECTEDLY_LINK = "trips-trip-ended-unexpectedly-link"
            const val TRIP_ENDED_UNEXPECTEDLY_TITLE = "trips-trip-ended-unexpectedly-title"
            const val TRIP_END_OTHER_REASONS = "trips-trip-end-other-reasons"
            /**
             * Five end reasons, each with a title and two body keys: application quit, location
             * services off, lost GPS, low battery and low storage. The lost-GPS body constants run
             * GPS and BODY together in the name, but the keys read lost-gps-body-1 and -2.
             */
            const val TRIP_END_REASON_APPLICATION_QUIT_BODY_1 = "trips-trip-end-reason-application-quit-body-1"
            const val TRIP_END_REASON_APPLICATION_QUIT_BODY_2 = "trips-trip-end-reason-application-quit-body-2"
            const val TRIP_END_REASON_APPLICATION_QUIT_TITLE = "trips-trip-end-reason-application-quit-title"
            const val TRIP_END_REASON_LOCATION_SERVICES_OFF_BODY_1 = "trips-trip-end-reason-location-services-off-body-1"
            const val TRIP_END_REASON_LOCATION_SERVICES_OFF_BODY_2 = "trips-trip-end-reason-location-services-off-body-2"
            const val TRIP_END_REASON_LOCATION_SERVICES_OFF_TITLE = "trips-trip-end-reason-location-services-off-title"
            const val TRIP_END_REASON_LOST_GPSBODY_1 = "trips-trip-end-reason-lost-gps-body-1"
            const val TRIP_END_REASON_LOST_GPSBODY_2 = "trips-trip-end-reason-lost-gps-body-2"
            const val TRIP_END_REASON_LOST_GPS_TITLE = "trips-trip-end-reason-lost-gps-title"
            const val TRIP_END_REASON_LOW_BATTERY_BODY_1 = "trips-trip-end-reason-low-battery-body-1"
            const val TRIP_END_REASON_LOW_BATTERY_BODY_2 = "trips-trip-end-reason-low-battery-body-2"
            const val TRIP_END_REASON_LOW_BATTERY_TITLE = "trips-trip-end-reason-low-battery-title"
            const val TRIP_END_REASON_LOW_STORAGE_BODY_1 = "trips-trip-end-reason-low-storage-body-1"
            const val TRIP_END_REASON_LOW_STORAGE_BODY_2 = "trips-trip-end-reason-low-storage-body-2"
            const val TRIP_END_REASON_LOW_STORAGE_TITLE = "trips-trip-end-reason-low-storage-title"
            const val TRIP_FAQ_ANSWER_1 = "language-trip-faq-answer-1"
            const val TRIP_FAQ_ANSWER_2 = "language-trip-faq-answer-2"
            const val TRIP_FAQ_ANSWER_3 = "language-trip-faq-answer-3"
            /**
             * Answer 3 has two extra keys, an email and a subtitle, that no other FAQ answer here
             * has.
             */
            const val TRIP_FAQ_ANSWER_3_EMAIL = "language-trip-faq-answer-3-email"
            const val TRIP_FAQ_ANSWER_3_SUBTITLE = "language-trip-faq-answer-3-subtitle"
            const val TRIP_FAQ_ANSWER_4 = "language-trip-faq-answer-5"
            const val TRIP_FAQ_ANSWER_5 = "language-trip-faq-answer-4"
            /**
             * TRIP_FAQ_INFO and both subtitles hold the same keys as
             * Language.OnBoarding.Activation's FAQ_INFO_TITLE and FAQ_INFO_SUBTITLE_1 and _2, so
             * the two FAQs share footer wording.
             */
            const val TRIP_FAQ_INFO = "language-trip-faq-info-title"
            const val TRIP_FAQ_INFO_SUBTITLE_1 = "language-trip-faq-info-subtitle-1"
            const val TRIP_FAQ_INFO_SUBTITLE_2 = "language-trip-faq-info-subtitle-2"
            const val TRIP_FAQ_QUESTION_1 = "language-trip-faq-question-1"
            const val TRIP_FAQ_QUESTION_2 = "language-trip-faq-question-2"
            const val TRIP_FAQ_QUESTION_3 = "language-trip-faq-question-3"
            const val TRIP_FAQ_QUESTION_4 = "language-trip-faq-question-5"
            const val TRIP_FAQ_QUESTION_5 = "language-trip-faq-question-4"
            const val TRIP_FAQ_TITLE = "language-trip-faq-title"
            const val TRIP_MOST_RECENT_LATEST_TRIP_WORDING = "language-trips-latest-trip"
            const val TRIP_PLURAL = "trips-plural"
            const val TRIP_SINGULAR = "trips-singular"
            const val TRIP_STAMP_PERFECT_TRIP_WORDING = "language-trips-perfect-trip"
            const val TRIP_STAMP_SPEEDING_WORDING = "language-trips-speeding"
            /**
             * Same key as DO_NOT_AFFECT_YOUR_SCORE, trips-dont-affect-your-score, so the stamp
             * wording and that label read one entry.
             */
            const val TRIP_STAMP_TRIPS_DO_NOT_AFFECT_SCORE_WORDING = "trips-dont-affect-your-score"
            /**
             * Tagging bodies exist for behaviours and nine vehicle kinds: bicycle, boat, bus,
             * driver, motorcycle, other, passenger, plane and train. Those are the same nine kinds
             * as the VEHICLE_MODE_ labels below, minus pending and unknown. The buttons are
             * finish, got it, no and yes, and there are separate maybe, sure and thanks labels.
             */
            const val TRIP_TAGGING_BEHAVIORS_BODY = "language-trip-tagging-behaviors-body"
            const val TRIP_TAGGING_BEHAVIORS_TITLE = "language-trip-tagging-behaviors-title"
            const val TRIP_TAGGING_BICYCLE_BODY = "language-trip-tagging-bicycle-body"
            const val TRIP_TAGGING_BOAT_BODY = "language-trip-tagging-boat-body"
            const val TRIP_TAGGING_BODY = "language-trip-tagging-body"
            const val TRIP_TAGGING_BUS_BODY = "language-trip-tagging-bus-body"
            const val TRIP_TAGGING_BUTTON_FINISH_LABEL = "language-trip-tagging-button-finish-label"
            const val TRIP_TAGGING_BUTTON_GOT_IT_LABEL = "language-trip-tagging-button-got-it-label"
            const val TRIP_TAGGING_BUTTON_NO_LABEL = "language-trip-tagging-button-no-label"
            const val TRIP_TAGGING_BUTTON_YES_LABEL = "language-trip-tagging-button-yes-label"
            const val TRIP_TAGGING_CONTINUE_BODY = "language-trip-tagging-continue-body"
            const val TRIP_TAGGING_CONTINUE_TITLE = "language-trip-tagging-continue-title"
            const val TRIP_TAGGING_DRIVER_BODY = "language-trip-tagging-driver-body"
            const val TRIP_TAGGING_FINISH_TAG_BODY = "language-trip-tagging-finish-tag-body"
            const val TRIP_TAGGING_FINISH_TAG_TITLE = "language-trip-tagging-finish-tag-tile"
            const val TRIP_TAGGING_MAYBE_LABEL = "language-trip-tagging-maybe-label"
            const val TRIP_TAGGING_MOTORCYCLE_BODY = "language-trip-tagging-motorcycle-body"
            const val TRIP_TAGGING_OTHER_BODY = "language-trip-tagging-other-body"
            const val TRIP_TAGGING_PASSENGER_BODY = "language-trip-tagging-passenger-body"
            const val TRIP_TAGGING_PLANE_BODY = "language-trip-tagging-plane-body"
            const val TRIP_TAGGING_SURE_LABEL = "language-trip-tagging-sure-label"
            const val TRIP_TAGGING_THANKS_LABEL = "language-trip-tagging-thanks-label"
            const val TRIP_TAGGING_THANKS_TITLE = "language-trip-tagging-thanks-title"
            const val TRIP_TAGGING_TITLE = "language-trip-tagging-title"
            const val TRIP_TAGGING_TRAIN_BODY = "language-trip-tagging-train-body"
            const val UNABLE_TO_FIND_LOCATION = "trips-unable-to-find-location"
            /**
             * Eleven vehicle-mode labels: the nine tagged kinds plus UNKNOWN and
             * PREDICTION_PENDING, whose key language-trips-type-pending breaks from the
             * vehicle-mode- prefix.
             */
            const val VEHICLE_MODE_BICYCLE = "vehicle-mode-bicycle"
            const val VEHICLE_MODE_BOAT = "vehicle-mode-boat"
            const val VEHICLE_MODE_BUS = "vehicle-mode-bus"
            /**
             * VEHICLE_MODE_DRAWER_SUBTITLE and VEHICLE_MODE_DIALOG_SUBTITLE share the key
             * language-trips-confirmation-dialog-subtitle. The bulk-edit subtitle is a separate
             * entry with -bulk-edit appended.
             */
            const val VEHICLE_MODE_DIALOG_CANCEL_BUTTON_LABEL = "language-trips-confirmation-dialog-cancel-button"
            const val VEHICLE_MODE_DIALOG_CONFIRM_BUTTON_LABEL = "language-trips-confirmation-dialog-confirm-button"
            const val VEHICLE_MODE_DIALOG_DO_NOT_SHOW_AGAIN = "language-trips-confirmation-dialog-action-subtitle"
            const val VEHICLE_MODE_DIALOG_SUBTITLE = "language-trips-confirmation-dialog-subtitle"
            const val VEHICLE_MODE_DIALOG_SUBTITLE_BULK_EDIT = "language-trips-confirmation-dialog-subtitle-bulk-edit"
            const val VEHICLE_MODE_DIALOG_TITLE = "language-trips-confirmation-dialog-title"
            const val VEHICLE_MODE_DRAWER_SUBTITLE = "language-trips-confirmation-dialog-subtitle"
            const val VEHICLE_MODE_DRAWER_TITLE = "vehicle-mode-drawer-title"
            const val VEHICLE_MODE_DRIVER = "vehicle-mode-driver"
            const val VEHICLE_MODE_MOTORCYCLE = "vehicle-mode-motorcycle"
            const val VEHICLE_MODE_OTHER = "vehicle-mode-other"
            const val VEHICLE_MODE_PASSENGER = "vehicle-mode-passenger"
            const val VEHICLE_MODE_PLANE = "vehicle-mode-plane"
            const val VEHICLE_MODE_PREDICTION_PENDING = "language-trips-type-pending"
            const val VEHICLE_MODE_TRAIN = "vehicle-mode-train"
            const val VEHICLE_MODE_UNKNOWN = "vehicle-mode-unknown"
        }
    }

    object ManualTripRecording {
        object Booleans {
            /**
             * The key manual-trip-recording-enabled has no org word, unlike the constant name.
             */
            const val ORG_ENABLED = "manual-trip-recording-enabled"
        }
    }

    /**
     * Three switches and five contact or link strings. CONTACT_US_URL's key contact-us-link-url
     * lacks the more- prefix that its siblings carry. The wording for the contact screen lives in
     * Language.More.ContactUs.
     */
    object More {
        object Booleans {
            const val DISCOUNT_ENABLED = "more-discount-feature-enabled"
            const val FEATURE_ENABLED = "more-feature-enabled"
            const val ROADSIDE_ASSISTANCE_ENABLED = "more-roadside-assistance-enabled"
        }

        object Strings {
            const val CONTACT_US_EMAIL = "more-contact-us-email"
            const val CONTACT_US_PHONE_NUMBER = "more-contact-us-phone-number"
            const val CONTACT_US_TOLL_FREE_PHONE_NUMBER = "more-contact-us-toll-free-phone-number"
            const val CONTACT_US_URL = "contact-us-link-url"
            const val ROADSIDE_ASSISTANCE_URL = "more-roadside-assistance-url"
        }
    }

    object Navigation {
        object Booleans {
            const val TAB_NAMES_DISPLAYED = "navigation-tab-names-displayed"
        }
    }

    /**
     * Six enable flags, each with a TITLE and BODY pair in the String object below: first trip
     * complete, score is ready, streak best beaten, streak earned, and the focused and perfect
     * best-nearly-beaten streaks. Of these, only the three best-beaten or nearly-beaten streak
     * notifications also have a recurrence gap in days under Ints.
     */
    object Notifications {
        object Booleans {
            const val FIRST_TRIP_COMPLETE_ENABLED = "notification-first-trip-complete-enabled"
            const val SCORE_IS_READY_ENABLED = "notification-score-is-ready-enabled"
            const val STREAK_BEST_BEATEN_ENABLED = "notification-streak-best-beaten-enabled"
            const val STREAK_EARNED_ENABLED = "notification-streak-earned-enabled"
            const val STREAK_FOCUSED_BEST_NEARLY_BEATEN_ENABLED = "notification-streak-focused-best-nearly-beaten-enabled"
            const val STREAK_PERFECT_BEST_NEARLY_BEATEN_ENABLED = "notification-streak-perfect-best-nearly-beaten-enabled"
        }

        object Ints {
            /**
             * Two day counts not tied to a flag here: one spaces app update checks, and one sets
             * how long before the incorrect-settings check recurs.
             */
            const val DAYS_BETWEEN_APP_UPDATE_CHECKS = "notification-days-between-app-update-checks"
            const val INCORRECT_SETTINGS_ELAPSED_DAYS_BEFORE_CHECK_RECURS = "notification-incorrect-settings-elapsed-days-before-check-recurs"
            const val STREAK_BEST_BEATEN_ELAPSED_DAYS_BEFORE_RECURRING = "notification-streak-best-beaten-elapsed-days-before-recurring"
            const val STREAK_FOCUSED_BEST_NEARLY_BEATEN_ELAPSED_DAYS_BEFORE_RECURRING = "notification-streak-focused-best-nearly-beaten-elapsed-days-before-recurring"
            const val STREAK_PERFECT_BEST_NEARLY_BEATEN_ELAPSED_DAYS_BEFORE_RECURRING = "notification-streak-perfect-best-nearly-beaten-elapsed-days-before-recurring"
        }

        /**
         * Named String, singular. Inside Notifications that simple name resolves to this object,
         * not kotlin.String, so a String-typed declaration added in Notifications would need
         * kotlin.String written out.
         */
        object String {
            const val APP_UPDATE_IS_AVAILABLE_BODY = "notification-app-update-available-body"
            const val APP_UPDATE_IS_AVAILABLE_TITLE = "notification-app-update-available-title"
            /**
             * Crash-detected wording has three parts, title, subtitle and body, under
             * language-safety-local-notification-. This is the only notification here with a
             * subtitle as well as a body.
             */
            const val CRASH_DETECTED_BODY = "language-safety-local-notification-body"
            const val CRASH_DETECTED_SUBTITLE = "language-safety-local-notification-subtitle"
            const val CRASH_DETECTED_TITLE = "language-safety-local-notification-title"
            /**
             * Migration loading and loaded messages each have a body and a subtitle but no title.
             * Their keys share language-migration-local-notification-trips-.
             */
            const val DATA_LOADED_BODY = "language-migration-local-notification-trips-loaded-body"
            const val DATA_LOADED_SUBTITLE = "language-migration-local-notification-trips-loaded-subtitle"
            const val DATA_LOADING_BODY = "language-migration-local-notification-trips-loading-body"
            const val DATA_LOADING_SUBTITLE = "language-migration-local-notification-trips-loading-subtitle"
            const val FIRST_TRIP_COMPLETE_BODY = "notification-first-trip-complete-body"
            const val FIRST_TRIP_COMPLETE_TITLE = "notification-first-trip-complete-title"
            const val INCORRECT_SETTINGS_BODY = "notification-incorrect-settings-body"
            const val INCORRECT_SETTINGS_TITLE = "notification-incorrect-settings-title"
            /**
             * Two driving-engine state bodies, recording a trip and standing by, with no matching
             * title keys.
             */
            const val ON_ENGINE_RECORDING = "notification-driving-engine-recording-trip-body"
            const val ON_ENGINE_STANDING_BY = "notification-driving-engine-standing-by-body"
            const val SCORE_IS_READY_BODY = "notification-score-is-ready-body"
            const val SCORE_IS_READY_TITLE = "notification-score-is-ready-title"
            const val STREAK_BEST_BEATEN_BODY = "notification-streak-best-beaten-body"
            const val STREAK_BEST_BEATEN_TITLE = "notification-streak-best-beaten-title"
            const val STREAK_EARNED_BODY = "notification-streak-earned-body"
            const val STREAK_EARNED_TITLE = "notification-streak-earned-title"
            const val STREAK_FOCUSED_BEST_NEARLY_BEATEN_BODY = "notification-streak-focused-best-nearly-beaten-body"
            const val STREAK_FOCUSED_BEST_NEARLY_BEATEN_TITLE = "notification-streak-focused-best-nearly-beaten-title"
            const val STREAK_PERFECT_BEST_NEARLY_BEATEN_BODY = "notification-streak-perfect-best-nearly-beaten-body"
            const val STREAK_PERFECT_BEST_NEARLY_BEATEN_TITLE = "notification-streak-perfect-best-nearly-beaten-title"
        }
    }

    /**
     * Distinct from Language.OnBoarding; the two object names differ only in the case of the B.
     */
    object Onboarding {
        object Booleans {
            const val BATTERY_WHITELISTING_REQUESTED = "onboarding-battery-whitelisting-requested"
            /**
             * The key location-only-feature-enabled lacks the onboarding- prefix used by
             * BATTERY_WHITELISTING_REQUESTED.
             */
            const val LOCATION_ONLY_FEATURE_ENABLED = "location-only-feature-enabled"
        }

        object Ints {
            const val LENGTH_OF_ACTIVATION_CODE = "onboarding-length-of-activation-code"
            const val MAXIMUM_ACTIVATION_ATTEMPTS = "Onboarding Maximum Activation Attempts"
            const val MAX_LENGTH_OF_TEXT_FIELD_ENTRY = ""
        }

        /**
         * Four default-user identifiers: activation code, device ID, org ID and user ID. All are
         * under onboarding-default-user-.
         */
        object Strings {
            const val DEFAULT_USER_ACTIVATION_CODE = "onboarding-default-user-activation-code"
            const val DEFAULT_USER_DEVICE_ID = "onboarding-default-user-device-id"
            const val DEFAULT_USER_ORG_ID = "onboarding-default-user-org-id"
            const val DEFAULT_USER_USER_ID = "onboarding-default-user-user-id"
        }
    }

    object Safety {
        object Booleans {
            /**
             * Eleven address-component switches. Trips.Booleans declares the same eleven names
             * with trips-geocoder- keys instead of crashdetection-geocoder-, so the
             * crash-detection and trip geocoding settings are independent entries.
             */
            const val GEOCODER_ADMINISTRATIVE_AREA = "crashdetection-geocoder-administrative-area"
            const val GEOCODER_COUNTRY_CODE = "crashdetection-geocoder-country-code"
            const val GEOCODER_COUNTRY_NAME = "crashdetection-geocoder-country-name"
            const val GEOCODER_FEATURE_NAME = "crashdetection-geocoder-feature-name"
            const val GEOCODER_LOCALITY = "crashdetection-geocoder-locality"
            const val GEOCODER_POSTAL_CODE = "crashdetection-geocoder-postal-code"
            const val GEOCODER_PREMISES = "crashdetection-geocoder-premises"
            const val GEOCODER_SUB_ADMINISTRATIVE_AREA = "crashdetection-geocoder-sub-administrative-area"
            const val GEOCODER_SUB_LOCALITY = "crashdetection-geocoder-sub-locality"
            const val GEOCODER_SUB_THOROUGHFARE = "crashdetection-geocoder-sub-thoroughfare"
            const val GEOCODER_THOROUGHFARE = "crashdetection-geocoder-thoroughfare"
            const val ROADSIDE_ASSISTANCE_ENABLED = ""
            const val SAFETY_FEATURE_ENABLED = "safety-feature-enabled"
        }

        object Ints {
            /**
             * A single integer key for the emergency contact limit; it is the only key under
             * Safety.Ints.
             */
            const val MAX_NUMBER_OF_EMERGENCY_CONTACTS = "safety-crash-detection-int-max-number-emergency-contacts"
        }
    }

    object Score {
        /**
         * The four factor-display switches match the four factors that Language.Score gives
         * wording for. FEATURE_ENABLED is a separate entry for the whole score feature.
         */
        object Booleans {
            const val DISTRACTED_DRIVING_FACTOR_DISPLAYED = "score-distracted-driving-factor-displayed"
            const val FEATURE_ENABLED = "score-feature-enabled"
            const val HIGH_SPEED_FACTOR_DISPLAYED = "score-high-speed-factor-displayed"
            const val SUDDEN_BRAKING_FACTOR_DISPLAYED = "score-sudden-braking-factor-displayed"
            const val TIME_OF_DAY_FACTOR_DISPLAYED = "score-time-of-day-factor-displayed"
        }

        object Doubles {
            const val ADJUSTMENT_FACTOR = "score-adjustment-factor"
        }

        object Ints {
            /**
             * Two availability delays, one counted in trips and one in days, as separate entries.
             */
            const val DELAY_BEFORE_AVAILABLE_AFTER_TRIP_COUNT = "score-delay-before-available-after-trip-count"
            const val DELAY_BEFORE_AVAILABLE_IN_DAYS = "score-delay-before-available-in-days"
        }
    }

    /**
     * Trip switches. Three CONTEXTUAL_SPEEDING_SERVICE_CALL_INVOKED_FOR_ keys cover the most
     * recent trip, recent trips and trip details separately. The _DISPLAYED keys cover braking,
     * high speed, incoming and outgoing calls, phone handling and time of day. STREAKS_ENABLED and
     * MIGRATION_FEATURE_ENABLED use keys without the trips- prefix.
     */
    object Trips {
        object Booleans {
            const val BRAKING_EVENTS_DISPLAYED = "trips-braking-events-displayed"
            const val BULK_EDIT_ENABLED_STATUS = "trips-bulk-edit-feature-enabled"
            const val CONTEXTUAL_SPEEDING_ENABLED = "trips-contextual-speeding-enabled"
            const val CONTEXTUAL_SPEEDING_SERVICE_CALL_INVOKED_FOR_MOST_RECENT_TRIP = "trips-contextual-speeding-service-call-invoked-for-most-recent-trip"
            const val CONTEXTUAL_SPEEDING_SERVICE_CALL_INVOKED_FOR_RECENT_TRIPS = "trips-contextual-speeding-service-call-invoked-for-recent-trips"
            const val CONTEXTUAL_SPEEDING_SERVICE_CALL_INVOKED_FOR_TRIP_DETAILS = "trips-contextual-speeding-service-call-invoked-for-trip-details"
            /**
             * This key first-x-trips-enabled pairs by name with
             * Ints.DRIVER_VS_PASSENGER_NUMBER_OF_TRIPS_TO_ALLOW_TAGGING, whose key
             * trips-first-X-trips-tag-threshold spells X in upper case. A case-sensitive search
             * for one spelling will not match the other.
             */
            const val DRIVER_VS_PASSENGER_ENABLE_TRIPS_TAGGING = "first-x-trips-enabled"
            const val EVENTS_ENABLED = "trips-events-enabled"
            const val FEATURE_ENABLED = "trips-feature-enabled"
            const val FILTER_BY_TRIPS_WITH_EVENTS_ENABLED = "trips-filter-by-trips-with-events-enabled"
            const val GEOCODER_ADMINISTRATIVE_AREA = "trips-geocoder-administrative-area"
            const val GEOCODER_COUNTRY_CODE = "trips-geocoder-country-code"
            const val GEOCODER_COUNTRY_NAME = "trips-geocoder-country-name"
            const val GEOCODER_FEATURE_NAME = "trips-geocoder-feature-name"
            const val GEOCODER_LOCALITY = "trips-geocoder-locality"
            const val GEOCODER_POSTAL_CODE = "trips-geocoder-postal-code"
            const val GEOCODER_PREMISES = "trips-geocoder-premises"
            const val GEOCODER_SUB_ADMINISTRATIVE_AREA = "trips-geocoder-sub-administrative-area"
            const val GEOCODER_SUB_LOCALITY = "trips-geocoder-sub-locality"
            const val GEOCODER_SUB_THOROUGHFARE = "trips-geocoder-sub-thoroughfare"
            const val GEOCODER_THOROUGHFARE = "trips-geocoder-thoroughfare"
            const val HIGH_SPEED_EVENTS_DISPLAYED = "trips-high-speed-events-displayed"
            const val IMPERIAL_MEASUREMENTS_FOR_DISTANCES = "trips-imperial-measurements-for-distances"
            const val INCOMING_PHONE_CALL_EVENTS_DISPLAYED = "trips-incoming-phone-call-events-displayed"
            const val MIGRATION_FEATURE_ENABLED = "migration-feature-enabled"
            const val OUTGOING_PHONE_CALL_EVENTS_DISPLAYED = "trips-outgoing-phone-call-events-displayed"
            const val PHONE_HANDLING_EVENTS_DISPLAYED = "trips-phone-handling-events-displayed"
            const val STREAKS_ENABLED = "streaks-feature-enabled"
            const val TIME_OF_DAY_DISPLAYED = "trips-time-of-day-displayed"
            const val VEHICLE_MODE_ENABLED = "trips-vehicle-mode-enabled"
        }

        object Doubles {
            /**
             * Both contextual-speeding thresholds are in mph and are the only Doubles under Trips.
             * Ints.CONTEXTUAL_SPEEDING_MINIMUM_CONSECUTIVE_GPSPOINTS is the related integer
             * setting.
             */
            const val CONTEXTUAL_SPEEDING_MINIMUM_SPEED_THRESHOLD_IN_MPH = "trips-contextual-speeding-minimum-speed-threshold-in-mph"
            const val CONTEXTUAL_SPEEDING_OVER_THE_LIMIT_THRESHOLD_IN_MPH = "trips-contextual-speeding-over-the-limit-threshold-in-mph"
        }

        object Ints {
            const val CONTEXTUAL_SPEEDING_MINIMUM_CONSECUTIVE_GPSPOINTS = "trips-contextual-speeding-min-consecutive-gps-points"
            /**
             * The trip-details timing keys use different units: the fetch delay is in seconds and
             * the age limit for abandoning fetches is in minutes. A 2 minute limit is therefore
             * 120 in the delay's unit.
             */
            const val DELAY_BEFORE_FETCHING_TRIP_DETAILS_IN_SECONDS = "trips-delay-before-fetching-trip-in-seconds"
            const val DISPLAY_AS_INTEGER_THRESHOLD_IN_MILES = "trips-display-as-integer-threshold-in-miles"
            const val DRIVER_VS_PASSENGER_NUMBER_OF_TRIPS_TO_ALLOW_TAGGING = "trips-first-X-trips-tag-threshold"
            const val GEOCODER_CALL_THRESHOLD_IN_DAYS = "trips-geocoder-call-threshold-in-days"
            const val MAXIMUM_TRIPS_WITH_GPS_POINTS = "trips-maximum-trips-with-gps-points"
            /**
             * Age limits in days for trips shown to the user. The migration download age key is
             * trips-maximum-age-during-migration-flow, whose key and name state no unit.
             */
            const val MAX_AGE_OF_TRIPS_DISPLAYED_TO_USER_IN_DAYS = "trips-maximum-age-of-trips-displayed-to-user-in-days"
            const val MAX_AGE_OF_TRIPS_DOWNLOAD_DURING_MIGRATION = "trips-maximum-age-during-migration-flow"
            const val MAX_AGE_OF_TRIP_BEFORE_ABANDONING_ATTEMPTS_TO_FETCH_DETAILS_IN_MINUTES = "trips-max-age-of-trip-before-abandoning-attempts-to-fetch-in-minutes"
            const val MAX_WAIT_FOR_VEHICLE_MODE_PREDICTION_IN_MINUTES = "maximum-wait-for-vehicle-mode-in-minutes"
            const val MOST_RECENT_TRIP_MAP_CARD_HEIGHT = "trips-most-recent-trip-map-card-height"
            const val STREAKS_MINIMUM_LENGTH_BEFORE_SENDING_NOTIFICATION = "trips-streaks-number-to-notify-streaks-earned"
            const val STREAKS_NUMBER_AWAY_FROM_BEATING_BEST_STREAK_NOTIFICATION = "trips-streaks-number-away-from-beating-best"
            /**
             * The braking-event thresholds come as a max and a min speed change plus a sample
             * speed. Distracted driving and speeding each have their own sample speed threshold,
             * so the three event kinds are tuned independently.
             */
            const val TRIPS_BRAKING_EVENTS_MAX_SPEED_CHANGE_THRESHOLD = "trips-braking-events-max-speed-change-threshold"
            const val TRIPS_BRAKING_EVENTS_MIN_SPEED_CHANGE_THRESHOLD = "trips-braking-events-min-speed-change-threshold"
            const val TRIPS_BRAKING_EVENTS_SAMPLE_SPEED_THRESHOLD = "trips-braking-events-sample-speed-threshold"
            const val TRIPS_DISTRACTED_DRIVING_EVENTS_SAMPLE_SPEED_THRESHOLD = "trips-distracted-driving-events-sample-speed-threshold"
            /**
             * Two polyline widths, standard and thin. The map polyline colours are under
             * Colours.Dark.Map and Colours.Light.Map.
             */
            const val TRIPS_POLYLINE_WIDTH_STANDARD = "trips-polyline-width-standard"
            const val TRIPS_POLYLINE_WIDTH_THIN = "trips-polyline-width-thin"
            /**
             * Two separate retention periods in days, one for GPS data and one for trips. The
             * trips key reads trips-maximum-age-stored-in-days, which differs from its constant
             * name.
             */
            const val TRIPS_RETAIN_GPSDATA_THRESHOLD_IN_DAYS = "trips-trip-retain-gps-data-threshold-in-days"
            const val TRIPS_RETAIN_THRESHOLD_IN_DAYS = "trips-maximum-age-stored-in-days"
            const val TRIPS_SPEEDING_EVENTS_SAMPLE_SPEED_THRESHOLD = "trips-speeding-events-sample-speed-threshold"
            const val VEHICLE_MODE_CALL_THRESHOLD_IN_DAYS = "trips-vehicle-mode-call-threshold-in-days"
            const val WALKING_TAIL_SPEED_THRESHOLD_IN_MPH = "walking-tail-speed-threshold-in-mph"
        }

        object Strings {
            /**
             * Date and time format strings plus three search titles matching the filters used by
             * the empty-list keys: all trips, driving trips and trips with events.
             */
            const val DATE_FORMAT = "trips-date-format"
            const val SEARCH_ALL_TRIPS_TITLE = "trips-search-all-trips-title"
            const val SEARCH_DRIVING_TRIPS_TITLE = "trips-search-driving-trips-title"
            const val SEARCH_TRIPS_WITH_EVENTS_TITLE = "trips-search-trips-with-events-title"
            const val TIME_FORMAT = "trips-time-format"
        }
    }

    object UserFeedback {
        object Booleans {
            /**
             * A single switch for user feedback, with key user-feedback-enabled.
             */
            const val ENABLED = "user-feedback-enabled"
        }
    }
}
