// Part of the back-end replacement for the shop server: a failed call (resultCode 0) with its message and payload.
package server;

import com.google.gson.JsonObject;

/** Thrown by a handler; the envelope gets resultCode 0, this resultMsg, and the payload keys the app reads anyway. */
final class ApiError extends RuntimeException {
    final JsonObject payload;

    ApiError(String resultMsg) {
        this(resultMsg, null);
    }

    ApiError(String resultMsg, JsonObject payload) {
        super(resultMsg, null, false, false);
        this.payload = payload;
    }
}
