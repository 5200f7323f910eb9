/*
 * Serializes the identifying parts of a session (id, server id, expiry) to JSON with Gson through
 * a small DTO. @SerializedName fixes the JSON field names, so renaming the Java fields does not
 * change the output.
 */
package com.beltavia.etax.desktop.tools;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.beltavia.etax.desktop.api.session.SessionInfo;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenSerializer {
    private static final Logger log = LoggerFactory.getLogger(TokenSerializer.class.getName());

    public static class TokenDto {
        /**
         * appId always keeps this default, because the constructor never sets it.
         */
        private static final String DEFAULT_APP_ID = "eTax.Desktop";
        @SerializedName(value = "appId")
        private String appId = DEFAULT_APP_ID;

        @SerializedName(value = "id")
        private String id;

        @SerializedName(value = "serverId")
        private String serverId;

        @SerializedName(value = "expiresAt")
        private Date expiresAt;

        /**
         * Reads the three values once, when the DTO is created.
         */
        public TokenDto(SessionInfo sessionInfo) {
            id = sessionInfo.getId();
            serverId = sessionInfo.getServerId();
            expiresAt = sessionInfo.getExpiresAt();
        }

        public String getAppId() {
            return appId;
        }

        public String getId() {
            return id;
        }

        public String getServerId() {
            return serverId;
        }

        public Date getExpiresAt() {
            return expiresAt;
        }
    }

    /**
     * Creates a new Gson instance per call. The configured date pattern decides how expiresAt is
     * written, and Gson leaves out null fields by default.
     */
    public static String toJson(SessionInfo sessionInfo) {
        return new GsonBuilder().setDateFormat("").create().toJson(new TokenDto(sessionInfo));
    }
}
