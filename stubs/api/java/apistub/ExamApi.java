// Part of the stand-in for the institute's web API: the student side: attendance, exam results, toppers, gallery.
package apistub;

final class ExamApi {
    private ExamApi() {
    }

    static void register(StubServer server) {
    }
}
