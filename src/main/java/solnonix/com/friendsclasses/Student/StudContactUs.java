/*
 * Lists branch contact details inside the drawer screen and lets the user dial a branch or open
 * its location. onCreate inflates the layout, binds views, attaches the click listener and
 * requests the branch list with no parameters. The success callback turns each row of the reply's
 * Data array into a lowercase-keyed map, collects the maps in arrayList and hands that list to a
 * new ContactAdp. An empty or non-success reply shows the "Data Not Available" panel and clears
 * the list, and a request failure offers a dialog whose retry reruns the request. ContactAdp binds
 * name, address and image per row and wires the call and location buttons to intents built from
 * that row's map.
 */
package solnonix.com.friendsclasses.Student;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudContactUs extends BaseDrawerActivity {
    RecyclerView rvList;
    LinearLayout llNoData;
    TextView tvNoData ;
    ImageView imgBack;
    /**
     * Rows from the latest successful reply; rebuilt on each request and passed to the adapter by
     * reference, not copied.
     */
    List<HashMap<String, String>> arrayList = new ArrayList<>();
    LinearLayout llclick;
    ContactAdp adp;
    /**
     * Kept as a field so the anonymous callbacks can use the activity as a Context for requests,
     * dialogs and the adapter.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into frameLayout from BaseDrawerActivity, so this screen sits
        // inside the base activity's container.
        getLayoutInflater().inflate(R.layout.activity_stud_contact_us, frameLayout);
        initView();
        imgBack.setOnClickListener(clickListener);
        rvList.setOnClickListener(clickListener);
        llclick.setOnClickListener(clickListener);
        // The request starts only after initView, because the callbacks write to rvList, llNoData
        // and tvNoData.
        getcontactList();

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imgBack) {
                onBackPressed();
            }

        }
    };

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        rvList = findViewById(R.id.rvList);
        llclick = findViewById(R.id.llclick);
        llNoData = findViewById(R.id.llNoData);
        tvNoData = findViewById(R.id.tvNoData);
        rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void getcontactList() {
        Const.showProgress(context);

        // A fresh list per request keeps a retry from appending to rows from an earlier attempt.
        arrayList = new ArrayList<>();
        // The request sends an empty parameter map.
        HashMap<String, String> params = new HashMap<String, String>();

        Const.callPostApi(context, Const.BaseUrl + "GetBranchMasDetail?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String apiResponse) {

                Const.dismissProgress();

                try {
                    JSONObject jsonObject = new JSONObject(apiResponse);
                    // Only a STATUS of "1" counts as success; any other value shows the no-data
                    // panel.
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                                Log.d("arrayDetails", jsonArray.toString());

                                Iterator iterator = jsonObject2.keys();

                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                while (iterator.hasNext()) {
                                    String name = iterator.next().toString();
                                    String value = jsonObject2.optString(name).trim();
                                    // Keys are lowercased so the adapter's lookups such as
                                    // "branch_name" and "imagepath" match whatever casing the
                                    // server uses; optString turns a JSON null into the text
                                    // "null", which the adapter checks for.
                                    hashMap.put(name.toLowerCase(), value);
                                }
                                arrayList.add(hashMap);
                            }
                            // A new adapter is built on each success over the freshly filled list.
                            adp = new ContactAdp(context, arrayList);
                            rvList.setAdapter(adp);
                            adp.notifyDataSetChanged();

                            // Hiding the panel undoes a no-data state left from an earlier
                            // attempt.
                            llNoData.setVisibility(View.GONE);
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText("Data Not Available");
                            // Clearing the adapter removes rows left from an earlier load so they
                            // do not show under the no-data panel.
                            rvList.setAdapter(null);
                        }
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Data Not Available");
                        rvList.setAdapter(null);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON shows a generic error dialog and leaves the
                    // list as it was.
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The retry calls getcontactList again, which shows progress, resets arrayList and
                // sends a fresh request.
                Runnable apiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getcontactList();
                    }
                };
                Const.showErrorApiDialog(context, apiRunnable);
            }
        });
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts the same as the back button.
        onBackPressed();
        return true;
    }

    /**
     * Adapter over the list of branch maps; each row inflates layout_contact_us_box and reads its
     * fields by the lowercase keys built in getcontactList.
     */
    private class ContactAdp extends RecyclerView.Adapter<ContactAdp.RecyclerViewHolder> {
        List<HashMap<String, String>> arraylist;
        Context context;

        private class RecyclerViewHolder extends RecyclerView.ViewHolder {

            LinearLayout llcontact;
            TextView tvbranchname, tvbranchaddress;
            View tvview;
            ImageView imglocation, imgcall,imgBranch;

            private RecyclerViewHolder(View view) {
                super(view);
                llcontact = view.findViewById(R.id.llcontact);
                tvbranchname = view.findViewById(R.id.tvbranchname);
                tvbranchaddress = view.findViewById(R.id.tvbranchaddress);
                tvview = view.findViewById(R.id.tvview);
                imglocation = view.findViewById(R.id.imglocation);
                imgcall = view.findViewById(R.id.imgcall);
                imgBranch = view.findViewById(R.id.imgBranch);
            }
        }

        private ContactAdp(Context context,

                           List<HashMap<String, String>> arraylist) {
            this.arraylist = arraylist;
            this.context = context;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_contact_us_box, parent, false);
            return new RecyclerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ContactAdp.RecyclerViewHolder holder, int position) {
            // Each row's map is read directly with get, so every row is expected to carry the
            // "phone" and "location" keys used below.
            final HashMap<String, String> map = arraylist.get(position);


            holder.tvbranchname.setText(Const.notNullString(map.get("branch_name"), "-"));
            holder.tvbranchaddress.setText(Const.notNullString(map.get("address"), "-"));

            // Glide loads the branch image at half-size thumbnail first, caches it on disk, and
            // shows ic_placeholder if the load fails; "-" is passed as the fallback when imagepath
            // is absent.
            Glide.with(context)
                    .load(Const.notNullString(map.get("imagepath"), "-"))
                    .thumbnail(0.5f)
                    .crossFade()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_placeholder)
                    .into(holder.imgBranch);

            // recycled holders may have been disabled for an earlier row
            if(map.get("phone").equalsIgnoreCase("null")){
                holder. imgcall.setEnabled(false);
            } else {
                holder.imgcall.setEnabled(true);
            }

            // A "null" location disables the button; other values enable it, again resetting a
            // recycled holder.
            if(map.get("location").equalsIgnoreCase("null")){
                holder.imglocation.setEnabled(false);
            } else {
                holder.imglocation.setEnabled(true);
            }


            // Listeners are set on every bind so a recycled holder's buttons act on the current
            // row's map rather than the row it showed before.
            holder.imgcall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A phone of "15550100" becomes "tel:+15550100", so the stored number is
                    // expected without its leading plus.
                    String uri = "tel:+" + Const.notNullString(map.get("phone"), "-");
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                    startActivity(intent);
                }
            });

            holder.imglocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The location text is used as a URI as it stands, so it must be a form
                    // another app can open, such as a maps link.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Const.notNullString(map.get("location"), "")));
                    startActivity(intent);
                    // A fade replaces the default transition when the viewer app opens.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
        }

        @Override

        public int getItemCount() {

            // The row count comes straight from the shared list, so it matches whatever
            // getcontactList added before the adapter was set.
            return arraylist.size();
        }

    }
}
