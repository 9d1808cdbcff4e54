/*
 * Stand-in for the app's backend server: one group of endpoints, registered at start.
 */
package stubserver;

public interface Endpoints {
    void register(StubServer server);
}
