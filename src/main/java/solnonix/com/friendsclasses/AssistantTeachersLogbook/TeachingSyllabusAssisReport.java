package solnonix.com.friendsclasses.AssistantTeachersLogbook;

import solnonix.com.friendsclasses.MainTeachersLogbook.TeachingSyllabusReport;

/**
 * The assistant teacher's own teaching syllabus entries: the main teacher's report, listing,
 * deleting and editing through the assistant's endpoints and AddTeachingSyllabusAssis.
 */
public class TeachingSyllabusAssisReport extends TeachingSyllabusReport {

    public TeachingSyllabusAssisReport() {
        listApi = "GetAssistantTeacherSyllabusReport?";
        iudApi = "Teach_Assis_Syllabus_IUD?";
        editScreen = AddTeachingSyllabusAssis.class;
    }
}
