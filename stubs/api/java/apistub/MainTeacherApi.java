// Part of the stand-in for the institute's web API: the main teacher's logbook (syllabus, absence, extra lecture, other activity).
package apistub;

final class MainTeacherApi {
    private MainTeacherApi() {
    }

    static void register(StubServer server) {
    }
}
