// Stand-in for the app's LocalSocial backend: starts stubs/server once when the test run starts.
package localloop.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Server.start();
    }
}
