package solnonix.com.friendsclasses.AssistantTeachersLogbook;

import solnonix.com.friendsclasses.MainTeachersLogbook.OtherActivityReport;

/**
 * The assistant teacher's own other activities: the main teacher's report, listing, deleting and
 * editing through the assistant's endpoints and AddOtherassiActivity.
 */
public class OtherActivityAsisReport extends OtherActivityReport {

    public OtherActivityAsisReport() {
        listApi = "GetAssistantTeacherOtherActivityReport?";
        iudApi = "AssistantTeacherOtherActivity_IUD?";
        editScreen = AddOtherassiActivity.class;
    }
}
