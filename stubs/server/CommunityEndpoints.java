// Stand-in backend (the app's api.*.example servers can't be had): the endpoints of comments, praise, subscriptions and activation codes
package server;

final class CommunityEndpoints {

    private CommunityEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
