// Part of the stand-in for the institute's web API: staff login, forgot password, the staff menu, and the fees and exam-result reports.
package apistub;

final class StaffApi {
    private StaffApi() {
    }

    static void register(StubServer server) {
    }
}
