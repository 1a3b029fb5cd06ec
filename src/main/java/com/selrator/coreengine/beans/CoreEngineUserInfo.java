package com.selrator.coreengine.beans;

/**
 * The credentials the engine uploads with: user, device, access token and organisation.
 */
public class CoreEngineUserInfo {

    public final String userId;

    public final String deviceId;

    public final String token;

    public final String orgId;

    public CoreEngineUserInfo(String userId, String deviceId, String token, String orgId) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.token = token;
        this.orgId = orgId;
    }
}
