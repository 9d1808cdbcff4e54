/*
 * Stand-in for the app's backend server: one endpoint. Returns the reply's body (null for none).
 */
package stubserver;

public interface Handler {
    Object handle(ApiRequest request) throws ApiException;
}
