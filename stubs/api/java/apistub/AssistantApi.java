// Part of the stand-in for the institute's web API: the assistant teacher's logbook (monthly report, syllabus, other activity).
package apistub;

final class AssistantApi {
    private AssistantApi() {
    }

    static void register(StubServer server) {
    }
}
