/*
 * Stand-in for the app's backend server: an error reply {code, message}.
 */
package stubserver;

public class ApiException extends Exception {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
