/*
 * Shows the gallery images of one subfolder in a two-column grid. onCreate titles the screen from
 * the "subfolder" extra and fetches GetGallery. Only response rows whose SUBFOLDERCODE matches the
 * "subfoldercode" extra (ignoring case) are kept, as maps with lowercased keys. Tapping an image
 * puts the whole list in Const.hmImage and opens FullScreenImageActivity at the tapped position
 * with a shared-element transition. A non-success status, empty data, bad JSON or a network
 * failure each show a message dialog without a retry.
 */
package solnonix.com.friendsclasses.Student;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageActivity extends BaseDrawerActivity {
    ImageView imgBack;
    TextView tvTitle;
    RecyclerView rvList;
    ImageAdapter adp;
    Context context = this;
    /**
     * Current image rows; the adapter and Const.hmImage hold this same list, so the full-screen
     * viewer sees the rows shown in the grid.
     */
    ArrayList<HashMap<String, String>> arrayhmList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_image, frameLayout);
        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new GridLayoutManager(ImageActivity.this, 2));
        tvTitle.setText(getIntent().getStringExtra("subfolder"));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getImageByEvent();

    }

    private void getImageByEvent() {
        Const.showProgress(context);
        // A fresh list on each load keeps rows from an earlier load out of the grid.
        arrayhmList = new ArrayList<>();
        Const.callGetApi(context, Const.BaseUrl + "GetGallery", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String content) {
                Const.dismissProgress();
                try {
                    JSONObject lo = new JSONObject(content);
                    if (lo.optString("STATUS").equalsIgnoreCase("1")) {
                        final JSONArray mArray = lo.optJSONArray("Data");
                        if (mArray.length() != 0) {
                            for (int i = 0; i < mArray.length(); i++) {
                                final JSONObject lobj = mArray.optJSONObject(i);
                                // If the "subfoldercode" extra is missing, equalsIgnoreCase(null)
                                // returns false for every row, so no images are kept.
                                if (lobj.optString("SUBFOLDERCODE").equalsIgnoreCase(getIntent().getStringExtra("subfoldercode"))) {
                                    Iterator itr = lobj.keys();
                                    HashMap<String, String> map = new HashMap<>();
                                    while (itr.hasNext()) {
                                        String key = (String) itr.next();
                                        String value = lobj.optString(key).trim();
                                        map.put(key.toLowerCase(), value);
                                    }
                                    arrayhmList.add(map);
                                }
                            }
                            // When Data has rows but none match the subfolder, the adapter gets an
                            // empty list and the grid stays blank with no message.
                            adp = new ImageAdapter(context, arrayhmList);
                            rvList.setAdapter(adp);
                            adp.notifyDataSetChanged();
                        } else {
                            Const.errorCustomDialog(context, "Image not Available");
                        }
                    } else {
                        // A non-success status shows the server's own Message text.
                        Const.errorCustomDialog(context, lo.optString("Message"));
                    }

                } catch (JSONException e) {
                    Log.e("ERROR", e.toString());
                    Const.errorCustomDialog(context, "Something went wrong.");
                }
            }

            @Override
            public void onFailerResponse(String content) {
                Const.dismissProgress();
                Const.errorCustomDialog(context, "Network connection error, Required Network");
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
        private ArrayList<HashMap<String, String>> list;
        private Context context;

        private ImageAdapter(Context context, ArrayList<HashMap<String, String>> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gallery, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final HashMap<String, String> map = list.get(position);
            // Glide first shows a half-size thumbnail, crossfades to the full image and caches
            // both source and result on disk; a failed load shows ic_placeholder.
            Glide.with(context)
                    .load(Const.notNullString(map.get("imagepath"), "null"))
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_placeholder)
                    .into(holder.imgImage);

            // Sets 3-pixel margins on every bind; the item layout's image must use margin-capable
            // layout params for this cast to succeed.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.imgImage.getLayoutParams();
            layoutParams.setMargins(3, 3, 3, 3);

            // Grid items show only the image, with the name label and gradient hidden.
            holder.viewGradient.setVisibility(View.GONE);
            holder.tvName.setVisibility(View.GONE);
            holder.imgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list travels through a static field rather than the intent; the viewer
                    // gets only the tapped index, sent as a string.
                    Const.hmImage = arrayhmList;
                    Intent intent = new Intent(context, FullScreenImageActivity.class);
                    intent.putExtra("position", "" + position);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ImageActivity.this, holder.imgImage, "profile");
                    // The transition bundle is only used from API 16 up; below that the tap opens
                    // nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivity(intent, options.toBundle());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the views of one gallery item; this adapter binds only the image and hides the
         * name and gradient.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            ImageView imgImage;
            View viewGradient, viewGradFull;
            CheckBox cbBox;

            private MyViewHolder(View view) {
                super(view);
                tvName = view.findViewById(R.id.tvName);
                imgImage = view.findViewById(R.id.imgImage);
                viewGradient = view.findViewById(R.id.viewGradient);
                viewGradFull = view.findViewById(R.id.viewGradFull);
                cbBox = view.findViewById(R.id.cbBox);
            }
        }
    }
}
