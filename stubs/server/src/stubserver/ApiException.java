/*
 * Stand-in for the app's backend server: an error reply {code, message} (with a body when the app reads
 * one from the error, e.g. validateToken on 1034).
 */
package stubserver;

public class ApiException extends Exception {
    public final int code;
    public final Object body;

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, Object body) {
        super(message);
        this.code = code;
        this.body = body;
    }
}
