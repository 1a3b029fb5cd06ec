package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.ArityException

/**
 * Calls run in this order: fetchEnrollmentToken or its blocking form, then enrollDevice for a
 * Session. That Session then drives the mapping fetch and save, dataSaleOptOut and unenrollDevice.
 * reconnectUser also returns a Session, from a reconnect token. The mapping calls declare
 * Exception and may return null, while the others declare AcquireException.
 */
public interface RegistrationRepository {

  /**
   * Fetches the enrollment token from the API
   *
   * Use this method to fetch the enrollment token. The enrollment token is required to enroll the
   * device with [enrollDevice].
   *
   * @param[clientId] The provided client id. This information is used to fetch enrollment token
   * @param[clientSecret] The provided client secret. This information is used to fetch enrollment
   * token
   *
   * @throws [AcquireException] When the enrollment token cannot be fetched
   *
   * @return [String] enrollment token
   */
  @Throws(RegistrationRepository.AcquireException::class)
  public suspend fun fetchEnrollmentToken(clientId: String, clientSecret: String): String

  /**
   * Fetches the enrollment token from the API on the caller's thread
   *
   * Use this method to fetch the enrollment token. Unlike fetchEnrollmentToken(), this method will
   * fetch the enrollment token on the caller's thread, for use in a non-suspending context.
   * @param[clientId] The provided client id. This information is used to fetch enrollment token
   * @param[clientSecret] The provided client secret. This information is used to fetch enrollment
   * token
   *
   * @throws [AcquireException] When the enrollment token cannot be fetched
   *
   * @return [String] enrollment token
   */
  @Throws(RegistrationRepository.AcquireException::class)
  public fun fetchEnrollmentTokenBlocking(clientId: String, clientSecret: String): String

  /**
   * Enrolls the device and acquires a [Session]
   *
   * @param[enrollmentToken] Use enrollment token to enroll the device. Fetch the enrollment
   * token by using [RegistrationRepository.fetchEnrollmentToken] method
   *
   * @throws [AcquireException] When enrollment fails
   *
   * @return [Session] session is used to unenroll the device and to fetch and save push
   * notification mapping
   */
  @Throws(RegistrationRepository.AcquireException::class)
  public suspend fun enrollDevice(enrollmentToken: String): Session

  /**
   * Reconnects a user by the given reconnect [token]. See the overload that also takes the
   * organization, user and device ids.
   */
  @Throws(RegistrationRepository.AcquireException::class)
  public suspend fun reconnectUser(token: String): Session?

  /**
   * Uses the given organization id and user id to create a new set of credentials that map to
   * that pair and returns the resulting [Session]
   */
  @Throws(RegistrationRepository.AcquireException::class)
  public suspend fun reconnectUser(
    token: String,
    orgId: String,
    userId: String,
    deviceId: String
  ): Session

  /** This is the blocking counterpart to [reconnectUser] **/
  @Throws(AcquireException::class)
  public fun reconnectUserBlocking(token: String, orgId: String, userId: String, deviceId: String): Session

  /**
   * Fetches push notification mapping details from the API
   *
   * Fetches the mapping details previously saved with [savePushNotificationsMapping].
   *
   * @param[session] session received from the [enrollDevice()] api call
   *
   * @return [PushNotificationMappingData] mapping details like thirdPartyPlatformId, publisherUserId,
   * thirdPartyPlatform, etc.
   */
  @Throws(Exception::class)
  public suspend fun fetchPushNotificationsMappingDetails(
    session: Session,
  ): PushNotificationMappingData?

  /**
   * Saves push notification mapping details to the API
   *
   * @param[session] session received from the [enrollDevice()] api call
   * @param[request] mapping details of the organization and the user which are
   *  needed to map notifications
   *
   * @return [PushNotificationMappingData] mapping details like thirdPartyPlatformId, publisherUserId,
   * thirdPartyPlatform, etc.
   */
  @Throws(Exception::class)
  public suspend fun savePushNotificationsMapping(
    session: Session,
    request: PushNotificationMappingRequest
  ): PushNotificationMappingData?

  /**
   * Unenrolls the device for the given [Session] and returns whether it succeeded.
   */
  @Throws(RegistrationRepository.AcquireException::class)
  public suspend fun unenrollDevice(session: Session): Boolean

  /**
   * Allows for developers to opt their user out of participating in telematics sharing
   */
  @Throws(RegistrationRepository.AcquireException::class)
  public suspend fun dataSaleOptOut(session: Session, request: DataSaleOptOutRequest): Boolean

  /**
   * An exception thrown when a registration request has failed
   */
  public class AcquireException(message: String, e: Throwable) : ArityException(
    message, e
  ) {
    /**
     * This passes a new Throwable with no message as the cause, never null.
     */
    public constructor(message: String) : this(message, Throwable())
  }
}
