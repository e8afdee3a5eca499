// Stand-in backend (the app's api.*.example servers can't be had): the endpoints of wallet, pay orders and the user refresh
package server;

final class WalletEndpoints {

    private WalletEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
