// A stand-in for the app's backend server: the endpoints of one area of the app (see StubServer).
package stubserver;

final class AccountApi {
	static void register(StubServer s) {
	}
}
