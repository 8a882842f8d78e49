// Part of the stand-in for the institute's web API: the student side: login by mobile, SMS, profile, notices, notifications, contact, suggestion.
package apistub;

final class StudentApi {
    private StudentApi() {
    }

    static void register(StubServer server) {
    }
}
