// Stand-in backend (the app's api.*.example servers can't be had): the endpoints of game details and downloads
package server;

final class GameEndpoints {

    private GameEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
