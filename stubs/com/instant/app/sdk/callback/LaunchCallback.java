// Stand-in for the instant-app SDK's launch callback.
package com.instant.app.sdk.callback;

public abstract class LaunchCallback {

    public abstract void onResponse(Response response);

    /** The platform's answer to a launch: code 1 is success. */
    public static class Response {

        private final int code;

        private final String message;

        public Response(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
