/*
 * Lets a request report a string result on success or failure.
 */
package solnonix.com.friendsclasses.Class;

public interface VolleyCallback {
    void onSuccessResponse(String result);

    void onFailerResponse(String result);
}
