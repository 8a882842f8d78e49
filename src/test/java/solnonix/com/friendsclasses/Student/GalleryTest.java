/*
 * Walks the gallery from its folder list through a folder's sub-folders and a sub-folder's images
 * to one image shown full screen. It also checks that rebuilding the folder fragment's view does
 * not duplicate folders, and that a reply without data shows a message. Each step clicks a row's
 * image and takes the screen it starts.
 */
package solnonix.com.friendsclasses.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.TestSupport;
import solnonix.com.friendsclasses.Utils.Const;

/** The gallery: folders, a folder's sub-folders, a sub-folder's images, one image full screen. */
public class GalleryTest extends TestSupport {

    @Test
    public void foldersLeadToImagesAndOneImageFullScreen() {
        Activity gallery = launch(GalleryActivity.class);
        RecyclerView folders = gallery.findViewById(R.id.rvList);
        assertEquals(2, rows(folders));
        // The test does not assume a folder order, so it finds the Science Exhibition row's index
        // by name first.
        int science = rowText(folders, 0, R.id.tvName).equals("Science Exhibition") ? 0 : 1;
        assertEquals("Science Exhibition", rowText(folders, science, R.id.tvName));

        Activity subFolders = openRow(gallery, science);
        assertEquals("Science Exhibition", text(subFolders, R.id.tvTitle));
        RecyclerView list = subFolders.findViewById(R.id.rvList);
        assertEquals(1, rows(list));
        assertEquals("Student Projects", rowText(list, 0, R.id.tvName));

        Activity images = openRow(subFolders, 0);
        assertEquals("Student Projects", text(images, R.id.tvTitle));
        assertEquals(2, rows((RecyclerView) images.findViewById(R.id.rvList)));

        Activity full = openRow(images, 1);
        // The shared Const.hmImage list backs the full-screen view; entry 1 is the clicked second
        // image, whose path is the server URL of gallery3.png.
        assertEquals(server.imageUrl("gallery3.png"), Const.hmImage.get(1).get("imagepath"));
        ImageView image = full.findViewById(R.id.imgFullImage);
        assertEquals("profile", image.getTransitionName());
        // The image loads asynchronously, so the test waits for a drawable before asserting on it.
        waitFor("the image", () -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void aRecreatedViewShowsEachFolderOnceAndNoDataShowsNoImages() throws Exception {
        FragmentActivity gallery = (FragmentActivity) launch(GalleryActivity.class);
        // the fragment's view made again, as on a return from the back stack
        Fragment folders = gallery.getSupportFragmentManager().findFragmentById(R.id.flGallery);
        // Detach and attach with commitNow run at once, so the view is rebuilt before settle; two
        // rows afterwards means the folders were not appended again.
        gallery.getSupportFragmentManager().beginTransaction().detach(folders).commitNow();
        gallery.getSupportFragmentManager().beginTransaction().attach(folders).commitNow();
        settle();
        assertEquals(2, rows((RecyclerView) gallery.findViewById(R.id.rvList)));

        // A reply with a status but no Data list must show the no-images dialog.
        server.on("GetGallery", p -> new JSONObject("{STATUS: '1'}"));
        launch(GalleryActivity.class);
        assertEquals("Image not Available", dialogMessage());
    }

    private Activity openRow(Activity from, int position) {
        RecyclerView list = from.findViewById(R.id.rvList);
        rows(list);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgImage));
        return next(from);
    }
}
