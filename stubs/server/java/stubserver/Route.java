// Stand-in for the app's backend server: one endpoint handler.
package stubserver;

public interface Route {
    Object handle(Req r) throws Exception;
}
