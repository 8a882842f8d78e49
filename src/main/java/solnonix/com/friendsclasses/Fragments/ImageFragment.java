/*
 * Shows a two-column grid of gallery folders fetched from the GetGallery endpoint, with one cover
 * image and the folder name in each cell. Creating the view starts the request. The callback turns
 * the JSON response into one row per folder, builds a new adapter over those rows and attaches it
 * to the list. Tapping a cell's image opens ImagesActivity for that folder. A bad status, an empty
 * list, malformed JSON or a network failure each ends in a dialog, and the progress indicator
 * shown before the request is dismissed on both the success and the failure callback.
 */
package solnonix.com.friendsclasses.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Student.ImagesActivity;
import solnonix.com.friendsclasses.Utils.Const;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageFragment extends Fragment {
    RecyclerView rvList;
    /**
     * Rows read by the adapter; each map holds the keys "mainfolder", "mainfoldercode" and
     * "imagepath".
     */
    ArrayList<HashMap<String, String>> hmImageArray = new ArrayList<>();
    /**
     * Maps a combined folder-name and folder-code key to one image path; it is filled from the
     * response, then read back to build the rows.
     */
    HashMap<String, String> hmImage = new HashMap<>();
    GalleryAdapter galleryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View convertView = inflater.inflate(R.layout.image_fragment, container, false);
        rvList = convertView.findViewById(R.id.rvList);
        // Two cells per grid row.
        rvList.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // The request is asynchronous, so the view is returned with no adapter, and the adapter is
        // attached later from the callback.
        getGalleryImage();
        return convertView;
    }

    private void getGalleryImage(){
        // Fresh folders on every fetch, so a recreated view does not show them twice.
        hmImageArray = new ArrayList<>();
        hmImage = new HashMap<>();
        Const.showProgress(getActivity());
        Const.callGetApi(getActivity(), Const.BaseUrl +"GetGallery",
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        Const.dismissProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString gives an empty string for a missing STATUS, so anything
                            // other than "1" falls to the server's Message dialog.
                            if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("Data");
                                if(jsonArray != null && jsonArray.length() !=0) {
                                    // Group images by folder name and code; one image per folder is kept
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        // Joining name and code with "'_'" keeps folders that
                                        // share a name but differ in code apart; a later item with
                                        // the same key replaces the earlier path, so the last
                                        // image listed for a folder becomes its cover.
                                        hmImage.put(object.optString("MainFolder") + "'_'" + object.optString("MAINFOLDERCODE"), object.optString("ImagePath"));
                                    }

                                    // Rows follow the HashMap's iteration order, not the server's
                                    // order; the key set is copied to a new list on each pass just
                                    // to fetch the i-th key.
                                    for(int i = 0; i<hmImage.size(); i++){
                                        HashMap<String, String>hmImageList = new HashMap<>();
                                        String key = new ArrayList<>(hmImage.keySet()).get(i);
                                        // Splitting on the same separator recovers both parts,
                                        // e.g. key "Sports'_'12" gives folder "Sports" and code
                                        // "12"; this holds only while neither value contains "'_'"
                                        // itself.
                                        hmImageList.put("mainfolder", key.split("'_'")[0]);
                                        hmImageList.put("mainfoldercode", key.split("'_'")[1]);
                                        hmImageList.put("imagepath", hmImage.get(key));
                                        hmImageArray.add(hmImageList);
                                    }

                                    // Each successful fetch gets a new adapter over the row list
                                    // created for that fetch.
                                    galleryAdapter = new GalleryAdapter(getActivity(), hmImageArray);
                                    rvList.setAdapter(galleryAdapter);
                                    galleryAdapter.notifyDataSetChanged();

                                } else
                                    Const.errorCustomDialog(getActivity(), "Image not Available");
                            } else {
                                Const.errorCustomDialog(getActivity(), jsonObject.optString("Message"));
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is logged and shown to the user only as a generic
                            // message.
                            Log.e("ERROR", e.toString());
                            Const.errorCustomDialog(getActivity(), "Something went wrong.");
                        }
                    }

                    @Override
                    public void onFailerResponse(String error) {
                        Const.dismissProgress();
                        Const.errorCustomDialog(getActivity(),
                                "Network connection error, Required Network");
                    }
                });
    }

    /**
     * Binds each folder row to a grid cell and opens that folder's image screen when its image is
     * tapped.
     */
    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
        private Context context;

        private class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            ImageView imgImage;

            private MyViewHolder(View view) {
                super(view);
                tvName = view.findViewById(R.id.tvName);
                imgImage = view.findViewById(R.id.imgImage);
            }
        }

        private ArrayList<HashMap<String, String>> list;

        private GalleryAdapter(Context context, ArrayList<HashMap<String, String>> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_gallery, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Declared final so the click listener keeps the row that was bound at this position.
            final HashMap<String, String> hm = list.get(position);
            // The path goes through Const.notNullString with "null" as the fallback. Glide shows a
            // half-size thumbnail first, caches images on disk and shows ic_placeholder if loading
            // fails.
            Glide.with(context).load(Const.notNullString(hm.get("imagepath"), "null")).thumbnail(0.5f).crossFade().
                    diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_placeholder).into(holder.imgImage);
            holder.tvName.setText(hm.get("mainfolder"));
            holder.imgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    Intent intent = new Intent(context, ImagesActivity.class);
                    // The folder name and code are passed as extras under the same keys the row
                    // maps use.
                    intent.putExtra("mainfolder", hm.get("mainfolder"));
                    intent.putExtra("mainfoldercode", hm.get("mainfoldercode"));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts folders, not images, since each row stands for one folder.
            return list.size();
        }
    }
}
