/*
 * Plain data holder for one notice-board entry: a header, date, type, description, image,
 * read/unread image and code, all kept as Strings. Each field has one setter and one getter that
 * store and return the value unchanged, with no validation or conversion. A field stays null until
 * its setter is called, so readers must handle null. Because the object carries no logic, any
 * formatting or parsing of these strings, such as the date, is up to the code that fills or reads
 * it.
 */
package solnonix.com.friendsclasses.Model;

public class NoticeBoard {
    private String NoticeBoardHeadar_name;
    private String NoticeBoardDate_name;
    private String NoticeBoardType_name;
    private String NoticeBoardDiscription_name;
    private String NoticeBoardImage;
    /**
     * Held as a String like the other fields; its meaning is up to whoever sets it.
     */
    private String NoticeBoardReadUnread_Image;
    private String NoticeBoardCode;

    public void setNoticeBoardHeadar_name(String NoticeBoardHeadar_name) {
        this.NoticeBoardHeadar_name = NoticeBoardHeadar_name;
    }

    public String getNoticeBoardHeadar_name() {
        return NoticeBoardHeadar_name;
    }

    public void setNoticeBoardDate_name(String NoticeBoardDate_name) {
        this.NoticeBoardDate_name = NoticeBoardDate_name;
    }

    public String getNoticeBoardDate_name() {
        return NoticeBoardDate_name;
    }

    public void setNoticeBoardType_name(String NoticeBoardType_name) {
        this.NoticeBoardType_name = NoticeBoardType_name;
    }

    public String getNoticeBoardType_name() {
        return NoticeBoardType_name;
    }

    public void setNoticeBoardImage(String NoticeBoardImage) {
        this.NoticeBoardImage = NoticeBoardImage;
    }

    public String getNoticeBoardImage() {
        return NoticeBoardImage;
    }

    public void setNoticeBoardDiscription_name(String NoticeBoardDiscription_name) {
        this.NoticeBoardDiscription_name = NoticeBoardDiscription_name;
    }

    public String getNoticeBoardDiscription_name() {
        return NoticeBoardDiscription_name;
    }

    public void setNoticeBoardReadUnread_Image(String NoticeBoardReadUnread_Image) {
        this.NoticeBoardReadUnread_Image = NoticeBoardReadUnread_Image;
    }

    public String getNoticeBoardReadUnread_Image() {
        return NoticeBoardReadUnread_Image;
    }

    public void setNoticeBoardCode(String NoticeBoardCode) {
        this.NoticeBoardCode = NoticeBoardCode;
    }

    public String getNoticeBoardCode() {
        return NoticeBoardCode;
    }
}
