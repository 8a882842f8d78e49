/*
 * Shows the sub-folders of one gallery folder as a two-column grid of thumbnails. onCreate titles
 * the screen from the "mainfolder" extra and starts getGalleryImage. That method fetches the whole
 * gallery, keeps only entries whose MAINFOLDERCODE matches the "mainfoldercode" extra, and reduces
 * them to one image per sub-folder. Each reduced entry becomes a map with subfolder, subfoldercode
 * and imagepath keys, which GalleryAdapter binds to a cell. Tapping a cell opens ImageActivity for
 * that sub-folder.
 */
package solnonix.com.friendsclasses.Student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesActivity extends BaseDrawerActivity {

    ImageView imgBack;
    TextView tvTitle;
    RecyclerView rvList;
    GalleryAdapter galleryAdapter;
    /**
     * Rows handed to GalleryAdapter, each with subfolder, subfoldercode and imagepath keys; the
     * adapter is given this same list object.
     */
    ArrayList<HashMap<String, String>> hmImageArray = new ArrayList<>();
    /**
     * One image path per sub-folder, keyed by name and code joined with the "'_'" separator; a
     * later entry with the same key replaces the earlier path.
     */
    HashMap<String,String> hmImage = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_images, frameLayout);

        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        rvList = findViewById(R.id.rvList);
        // Two equal columns of cells.
        rvList.setLayoutManager(new GridLayoutManager(context, 2));

        tvTitle.setText(getIntent().getStringExtra("mainfolder"));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        getGalleryImage();

    }

    /**
     * Requests GetGallery with a progress dialog shown; every branch of the callback dismisses it
     * before showing either the grid or an error dialog.
     */
    private void getGalleryImage() {
        Const.showProgress(context);
        Const.callGetApi(context, Const.BaseUrl + "GetGallery", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jObject = new JSONObject(result);
                    // Any STATUS other than "1" (compared ignoring case) shows the server's
                    // Message in an error dialog instead of the grid.
                    if (jObject.optString("STATUS").equalsIgnoreCase("1")) {
                      JSONArray jArray = jObject.optJSONArray("Data");
                      if (jArray.length()!=0) {
                          for (int i=0;i<jArray.length();i++){
                              JSONObject jObj = jArray.optJSONObject(i);
                              // The request carries no folder, so every gallery entry arrives and
                              // the filtering happens here on the device; entries of other main
                              // folders are skipped.
                              if (jObj.optString("MAINFOLDERCODE").equalsIgnoreCase(getIntent().getStringExtra("mainfoldercode"))){
                                  // Example: SubFolder "Trip" with SUBFOLDERCODE "7" gives the key
                                  // "Trip'_'7". If three images share that key, only the last
                                  // one's path is kept, so the sub-folder shows a single
                                  // thumbnail.
                                  hmImage.put((jObj.optString("SubFolder")+"'_'"+jObj.optString("SUBFOLDERCODE")),jObj.optString("ImagePath"));
                              }
                          }

                          // Splits each key back into name and code: "Trip'_'7" yields "Trip" at
                          // index 0 and "7" at index 1. Rows come out in the HashMap's key
                          // iteration order, not in the order of the response.
                          for (int i=0;i<hmImage.size();i++){
                              HashMap<String,String> hm = new HashMap<>();
                              String key = new ArrayList<>(hmImage.keySet()).get(i);
                              hm.put("subfolder", key.split("'_'")[0]);
                              hm.put("subfoldercode", key.split("'_'")[1]);
                              hm.put("imagepath", hmImage.get(key));
                              hmImageArray.add(hm);
                          }

                          galleryAdapter = new GalleryAdapter(context, hmImageArray);
                          rvList.setAdapter(galleryAdapter);
                          galleryAdapter.notifyDataSetChanged();

                      } else {
                          Const.errorCustomDialog(context, "Image not Available");
                      }

                    } else {
                        Const.errorCustomDialog(context, jObject.optString("Message"));
                    }
                } catch (JSONException e) {
                    Log.e("ERROR", e.toString());
                    Const.errorCustomDialog(context, "Something went wrong.");
                }
                
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Const.errorCustomDialog(context, "Network connection error, Required Network");
            }
        });

    }

    /**
     * Binds each row map to a layout_gallery cell: the image loads from imagepath and the label
     * shows the sub-folder name.
     */
    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
        private ArrayList<HashMap<String, String>> list;
        private Context context;

        private GalleryAdapter(Context context, ArrayList<HashMap<String, String>> list) {
            this.list = list;
            this.context = context;

        }

        private class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            ImageView imgImage;

            private MyViewHolder(View view) {
                super(view);
                tvName = view.findViewById(R.id.tvName);
                imgImage = view.findViewById(R.id.imgImage);
            }
        }

        @Override
        public GalleryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_gallery, parent, false);

            return new GalleryAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final GalleryAdapter.MyViewHolder holder, int position) {

            final HashMap<String, String> hm = list.get(position);

            // Glide first loads a half-size thumbnail and then fades in the full image. It caches
            // both the original and the resized versions on disk, and shows ic_placeholder if
            // loading fails.
            Glide.with(context)
                    .load(Const.notNullString(hm.get("imagepath"), "null"))
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_placeholder)
                    .into(holder.imgImage);

            holder.tvName.setText(hm.get("subfolder"));

            // The row map is captured at bind time, so a tap sends the name and code of the row
            // most recently bound to this holder.
            holder.imgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the sub-folder name and code as the "subfolder" and "subfoldercode"
                    // extras.
                    Intent i = new Intent(context, ImageActivity.class);
                    i.putExtra("subfolder", hm.get("subfolder"));
                    i.putExtra("subfoldercode", hm.get("subfoldercode"));
                    startActivity(i);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

}
