/*
 * Plain holder for a notification's title, date-time and message, all Strings that stay null until
 * set and are returned unchanged.
 */
package solnonix.com.friendsclasses.Model;

public class NotificationModel {

    private String notifyTitle,notifyDateTime,notifyMsg;

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyDateTime(String notifyDateTime) {
        this.notifyDateTime = notifyDateTime;
    }

    public String getNotifyDateTime() {
        return notifyDateTime;
    }

    public void setNotifyMsg(String notifyMsg) {
        this.notifyMsg = notifyMsg;
    }

    public String getNotifyMsg() {
        return notifyMsg;
    }
}
