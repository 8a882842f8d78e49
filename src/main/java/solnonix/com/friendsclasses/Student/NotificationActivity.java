/*
 * Lists notifications for the student's standard, loaded once when the activity is created.
 * GetNotificationList posts the stored standard code and keeps each JSON entry as a map with
 * lower-cased keys and trimmed values. It then hands the list to NotificationAdapter, or shows the
 * no-data panel when the status is not "1" or Data is missing or empty. Unlike the notice board,
 * this list is not reloaded on resume, and its rows have no tap action.
 */
package solnonix.com.friendsclasses.Student;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {

    Toolbar toolBar;

    RelativeLayout rlMain;
    RecyclerView rvList;
    ImageView imgMenu;
    ImageView imgBack;
    LinearLayout llNoData;


    /**
     * Starts empty and is replaced with a new list on each fetch.
     */
    List<HashMap<String, String>> arrayList = new ArrayList<>();

    NotificationAdapter adp;
    Context context = NotificationActivity.this;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.imgBack) {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        toolBar = findViewById(R.id.toolBar);

        rlMain = findViewById(R.id.rlMain);
        rvList = findViewById(R.id.rvList);
        imgMenu = findViewById(R.id.imgMenu);
        imgBack = findViewById(R.id.imgBack);
        llNoData = findViewById(R.id.llNoData);

        rvList.setLayoutManager(new LinearLayoutManager(this));

        imgBack.setOnClickListener(clickListener);
        // The only load call outside the retry path, so returning to this screen shows the list as
        // it was first loaded.
        GetNotificationList();
    }

    private void GetNotificationList() {
        Const.showProgress(context);
        // A new list for each call means a retry starts from empty instead of adding to rows from
        // an earlier attempt.
        arrayList = new ArrayList<>();

        Map<String, String> params = new HashMap<>();
        // Sends the student's standard code under StdCode, where the notice board sends the
        // student code under StudCode.
        params.put("StdCode", Pref.getStringValue(this, Const.loginStudStdCode, ""));

        // The parameters go in the POST body; the endpoint name here ends with "?".
        Const.callPostApi(context, Const.BaseUrl + "GetNotificationList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    if (jsonRootObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonRootObject.optJSONArray("Data");
                        // optJSONArray returns null when Data is absent or is not an array, so
                        // that case also leads to the no-data panel.
                        if (jsonArray != null && jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                Log.d("arrayDetails", jsonArray.toString());

                                Iterator<String> iter = jsonObject.keys();
                                HashMap<String, String> map = new HashMap<String, String>();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    String value = jsonObject.optString(key).trim();
                                    // Lower-casing lets a server key such as "Title" match the
                                    // "title" lookup in onBindViewHolder.
                                    map.put(key.toLowerCase(), value);

                                }
                                arrayList.add(map);
                            }
                            adp = new NotificationAdapter(context, arrayList);
                            rvList.setAdapter(adp);
                            adp.notifyDataSetChanged();
                            llNoData.setVisibility(View.GONE);
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                            rvList.setAdapter(null);
                        }
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                        rvList.setAdapter(null);
                    }
                } catch (JSONException e) {
                    // Only a response that isn't valid JSON reaches this dialog; a non-"1" status
                    // goes to the no-data branch instead.
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                // The retry runs GetNotificationList again with the same stored standard code.
                Runnable retry = new Runnable() {
                    @Override
                    public void run() {
                        GetNotificationList();
                    }
                };
                Const.showErrorApiDialog(context, retry);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Renders the raw maps directly, with no model class between the JSON and the views.
     */
    private class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.RecyclerViewHolder> {

        List<HashMap<String, String>> arraylist;


        Context context;

        private class RecyclerViewHolder extends RecyclerView.ViewHolder {

            TextView tvTitle, tvMessage, tvDateTime;

            private RecyclerViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tvTitle);
                tvMessage = view.findViewById(R.id.tvMessage);
                tvDateTime = view.findViewById(R.id.tvDateTime);

            }
        }

        private NotificationAdapter(Context context, List<HashMap<String, String>> arraylist) {
            this.arraylist = arraylist;
            this.context = context;

        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_notification, parent, false);
            return new RecyclerViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            // Any of title, message or date missing from the map shows as "-".
            HashMap<String, String> mapList = arraylist.get(position);

            holder.tvTitle.setText(Const.notNullString(mapList.get("title"),"-"));
            holder.tvMessage.setText(Const.notNullString(mapList.get("message"),"-"));
            holder.tvDateTime.setText(Const.notNullString(mapList.get("date"),"-"));
        }

        @Override
        public int getItemCount() {
            // Counts the list handed to the constructor; each successful fetch builds a new
            // adapter for its own list.
            return arraylist.size();
        }
    }
}
