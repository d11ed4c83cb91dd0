/*
 * Holds the constants for the license flow: the server endpoint URLs, the expected key lengths,
 * the request types, the network states, and the numeric codes for messages, server results,
 * connection outcomes and license status. The three getters return the production endpoints built
 * on BASE_URL.
 */
package com.privenex.office.license;

public class POLicenseDefine {
    // ---------------------------------------------------------------------------
    // 라이선스 서버 접속 URL
    // ---------------------------------------------------------------------------
    //  --- 1. basecode 요청
    //  --- 2. INFRA-AUTH 키 생성
    //  --- 3. Regist 요청

    public static final boolean DEV_SERVER = false;

    public static final String BASE_URL = "https://api.license-server.example";
    public static final String TEST_SERVER_BASE_URL = "https://apitest.license-server.example";

    /**
     * Each endpoint is the base URL plus a path, e.g. BASE_URL + "/basecode"; the _DEV constants
     * below repeat the same paths on TEST_SERVER_BASE_URL.
     */
    public static final String BASECODE = BASE_URL + "/basecode";
    public static final String AUTH = BASE_URL + "/auth";
    public static final String REGIST = BASE_URL + "/regist";

    public static final String REGIST_FOR_K_OFFICE = BASE_URL  +  "/koffice/regist";
    public static final String REGIST_DEV_FOR_K_OFFICE = TEST_SERVER_BASE_URL  +  "/koffice/regist";

    public static final String BASECODE_DEV = TEST_SERVER_BASE_URL + "/basecode";
    public static final String AUTH_DEV = TEST_SERVER_BASE_URL + "/auth";
    public static final String REGIST_DEV = TEST_SERVER_BASE_URL + "/regist";

    /**
     * Returns the production constant directly; DEV_SERVER is not read here, so switching servers
     * means changing which constant is returned.
     */
    public static String getBasecodeURL() {
        return BASECODE;
    }

    public static String getAuthURL() {
        return AUTH;
    }

    public static String getRegistURL() {
        return REGIST;
    }


    /**
     * Nested classes here are non-static, but their static final constants are still reachable as
     * POLicenseDefine.Length.BASECODE without an instance.
     */
    public class Length {
        // 기기별 고유 Code의 Length
        public static final int BASECODE = 32;
        // INFRA-AUTH Key의 Length
        public static final int INFRA_AUTH = 64;
    }

    /**
     * The values 0, 1 and 2 follow the order of the steps in the header: basecode, then INFRA-AUTH
     * key, then regist.
     */
    public class RequestType {
        public static final int BASECODE = 0;
        public static final int AUTH = 1;
        public static final int REGIST = 2;
    }

    public class NetworkState {
        public static final int NETWORK_STATE_NONE	= 0;
        public static final int NETWORK_STATE_3G 	= 1;
        public static final int NETWORK_STATE_WIFI 	= 2;
    }

    // License message codes
    public class POLicenseMessage {
        /**
         * Message codes sit in the 2000 range, apart from the result codes (1000, 3000 to 7001)
         * and the connection statuses (10001 to 10003), so no two groups share a value.
         */
        public static final int LICENSE_MESSAGE_START	= 2000;
        public static final int LICENSE_MESSAGE_ERROR	= 2001;
        public static final int LICENSE_MESSAGE_FINISH	= 2002;
        public static final int LICENSE_MESSAGE_PROCESS	= 2003;
    }

    // Server result codes
    public class ResultCode {
        /**
         * Grouped by thousands: 1000 is success, 3xxx are common errors, 4xxx are license errors
         * and 7xxx are auth errors.
         */
        public static final int SUCCESS_COMMON = 1000;
        public static final int ERROR_COMMON_INTERNAL = 3000;
        public static final int ERROR_COMMON_MISSING_MANDOTARY_PARAM = 3101;
        public static final int ERROR_LICENSE_DEVICE_COUNT_OVER = 4000;
        public static final int ERROR_LICENSE_PREVENTED = 4002;
        public static final int ERROR_LICENSE_WRONG_LICENSE_KEY = 4101;
        public static final int ERROR_AUTH = 7000;
        public static final int ERROR_AUTH_FAIL_AUTHKEY_CHECK = 7001;
        public static final int ERROR_AUTH_NOT_SERVICE_USER = 7002;
    }

    // Connection status
    public class ConnectionStatus {
        public static final int PARSE_SUCCESS = 10001;
        public static final int ERROR_ETC = 10002;
        public static final int CONNECTION_ERROR = 10003;
    }

    // License status
    public class LicenseStatus {
        /**
         * A contiguous range from 0 to 6, so a status is always one of these seven values.
         */
        public static final int LICENSE_INVALID = 0;
        public static final int LICENSE_EXPIRED = 1;
        public static final int LICENSE_VALID	= 2;
        public static final int LICENSE_UPDATE	= 3;
        public static final int LICENSE_ERROR	= 4;
        public static final int NOT_LICENSE		= 5;
        public static final int NETWORK_ERROR	= 6;
    }

    // License service type
    public class ServiceType {
        public static final String BASIC = "Basic";
        public static final String PLUS = "Plus";
    }


}
