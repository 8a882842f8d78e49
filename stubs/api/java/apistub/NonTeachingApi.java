// Part of the stand-in for the institute's web API: the non-teaching staff's logbook (absence, activity, other activity).
package apistub;

final class NonTeachingApi {
    private NonTeachingApi() {
    }

    static void register(StubServer server) {
    }
}
