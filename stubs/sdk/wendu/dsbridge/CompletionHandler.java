// Stand-in for DSBridge's wendu.dsbridge.CompletionHandler (the JitPack library is not served here).
// Written from the app's callers: an asynchronous JS method gets one of these and answers the page with complete().
package wendu.dsbridge;

/**
 * The answer channel of one asynchronous JS call: {@link #complete(Object)} hands the value to the page's callback
 * (see {@link JsBridge} for the message protocol).
 */
public interface CompletionHandler<T> {

    void complete(T retValue);
}
