/*
 * Shows the logged-in student's notices as a list and opens one in a detail screen. Each time the
 * screen resumes, getNoticeList posts the stored student code, turns each returned JSON object
 * into a NoticeBoard model through a map with lower-cased keys, and installs a new NoticeBoardAdp
 * on the RecyclerView. When the status is not "1" or the array is empty, it shows the no-data
 * panel instead. Tapping a row calls AddUpdateNotice to mark that notice read on the server and,
 * without waiting for the reply, starts NoticeBoardDetail with the row's header, type, date and
 * description in a Bundle. A network failure offers a retry dialog that runs the same request
 * again.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.Model.NoticeBoard;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBoardActivity extends AppCompatActivity {

    Context context = this;
    ImageView imgBack;
    RecyclerView rvList;
    LinearLayout llNoData;
    TextView tvNoData;
    LinearLayout llClick;

    NoticeBoardAdp adb;
    /**
     * Replaced with a new list on each fetch; the adapter is built around that same list object,
     * so the rows show whatever it holds.
     */
    List<NoticeBoard> NoticeArrayList;
    ImageView imgReadUnread;

    Toolbar toolBar;

    /**
     * Shared by the back icon, the list and llClick, but only a view whose id is imgBack does
     * anything, so taps that reach the other two are ignored.
     */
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
        setContentView(R.layout.activity_notice_board);

        // Must run before the listeners are attached, because it assigns the view fields they are
        // set on.
        initView();

        imgBack.setOnClickListener(clickListener);

        rvList.setOnClickListener(clickListener);

        llClick.setOnClickListener(clickListener);

    }

    /**
     * Called from onResume, so the list reloads whenever the screen comes back to the front. Type
     * is sent as an empty string.
     */
    private void getNoticeList() {
        // The progress dialog goes up before the request, and both the success callback and the
        // failure callback dismiss it first.
        Const.showProgress(context);
        NoticeArrayList = new ArrayList<>();

        Map<String, String> params = new HashMap<>();
        params.put("StudCode", Pref.getStringValue(context, Const.loginStudID, ""));
        params.put("Type", "");
        Const.callPostApi1(context, "GetNotificationDetail", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    // optString turns a numeric 1 into "1", so a string or a number status both
                    // pass, and the text is compared ignoring case.
                    if (jsonRootObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonRootObject.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                Log.d("arrayDetails", jsonArray.toString());
                                // Keys are lower-cased and values trimmed, so "MainHeader" and
                                // "MAINHEADER" both end up under "mainheader". A field missing
                                // from the object has no map entry, so its setter gets null, which
                                // the adapter later shows as "-".
                                Iterator<String> iter = jsonObject.keys();
                                HashMap<String, String> map = new HashMap<String, String>();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    String value = jsonObject.optString(key).trim();
                                    map.put(key.toLowerCase(), value);
                                }

                                NoticeBoard NoticeModel = new NoticeBoard();

                                NoticeModel.setNoticeBoardImage(map.get("image"));
                                NoticeModel.setNoticeBoardHeadar_name(map.get("mainheader"));
                                NoticeModel.setNoticeBoardType_name(map.get("type"));
                                NoticeModel.setNoticeBoardDate_name(map.get("date"));
                                NoticeModel.setNoticeBoardDiscription_name(map.get("description"));
                                // Kept as text; the adapter treats only "true" (any case) as read.
                                NoticeModel.setNoticeBoardReadUnread_Image(map.get("readstatus"));
                                NoticeModel.setNoticeBoardCode(map.get("code"));
                                NoticeArrayList.add(NoticeModel);
                            }
                            // A new adapter is built on every successful load rather than updating
                            // the previous one.
                            adb = new NoticeBoardAdp(context, NoticeArrayList);
                            rvList.setAdapter(adb);
                            adb.notifyDataSetChanged();
                            llNoData.setVisibility(View.GONE);
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText("Data Not Available");
                            // Removing the adapter clears any rows left over from an earlier load.
                            rvList.setAdapter(null);
                        }
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Data Not Available");
                        rvList.setAdapter(null);
                    }
                } catch (JSONException e) {
                    Log.e("error", e.toString());
                    Const.showErrorDialog(context, "Something went wrong.");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                // The retry runs the whole fetch again, which resets the list and shows the
                // progress dialog again.
                Runnable retry = new Runnable() {
                    @Override
                    public void run() {
                        getNoticeList();
                    }
                };
                Const.showErrorApiDialog(context, retry);
            }
        });

    }

    /**
     * Tells the server that notice NCode has been read by the current student, with ReadStatus
     * always "true". A null student code or NCode is sent as an empty string via notNullString. A
     * successful reply changes nothing on screen; the new read state appears on the next
     * getNoticeList.
     */
    private void AddUpdateNotice(final String NCode) {
        Const.showProgress(this);
        Map<String, String> params = new HashMap<>();
        params.put("StudCode", Const.notNullString(Pref.getStringValue(this, Const.loginStudID, ""), ""));
        params.put("NCode", Const.notNullString(NCode, ""));
        params.put("ReadStatus", "true");

        // getNoticeList passes only an endpoint name to callPostApi1, while this call builds the
        // full URL from Const.BaseUrl and goes through callPostApi.
        Const.callPostApi(context, Const.BaseUrl + "UpdateNotificationStatus", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    if (jsonRootObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonRootObject.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            jsonArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1");
                        }
                    }

                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable retry = new Runnable() {
                    @Override
                    public void run() {
                        // The retry sends the same NCode again, captured as a final parameter.
                        AddUpdateNotice(NCode);
                    }
                };
                Const.showErrorApiDialog(context, retry);
            }
        });

    }

    /**
     * Binds NoticeBoard models to rows inflated from activity_notice_board_box. As an inner class
     * it can call the activity's AddUpdateNotice and startActivity from a row tap.
     */
    public class NoticeBoardAdp extends RecyclerView.Adapter<NoticeBoardAdp.RecyclerViewHolder> {

        List<NoticeBoard> Arraylist;

        Context context;
        private ViewGroup parent;
        private int viewType;

        public class RecyclerViewHolder extends RecyclerView.ViewHolder {
            TextView tvMainHeadar, tvType, tvDate;
            ImageView imgReadUnread;
            CircleImageView imgProfile;
            LinearLayout llNotice;

            public RecyclerViewHolder(View view) {
                super(view);

                imgProfile = view.findViewById(R.id.imgProfile);
                imgReadUnread = view.findViewById(R.id.imgReadUnread);
                tvMainHeadar = view.findViewById(R.id.tvMainHeadar);
                tvType = view.findViewById(R.id.tvType);
                tvDate = view.findViewById(R.id.tvDate);
                llNotice = view.findViewById(R.id.llNotice);
            }
        }

        public NoticeBoardAdp(Context context, List<NoticeBoard> Arraylist) {

            this.Arraylist = Arraylist;
            this.context = context;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_notice_board_box, parent, false);
            return new RecyclerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {


            // A null image path is passed as the text "null" instead of null, and any failed load
            // shows ic_no_image.
            Picasso.with(context).load(Const.notNullString(Arraylist.get(position).getNoticeBoardImage(),"null"))
                    .error(R.drawable.ic_no_image)
                    .into(holder.imgProfile);
            holder.tvMainHeadar.setText(Const.notNullString(Arraylist.get(position).getNoticeBoardHeadar_name(),"-"));
            holder.tvType.setText(Const.notNullString(Arraylist.get(position).getNoticeBoardType_name(),"-"));
            holder.tvDate.setText(Const.notNullString(Arraylist.get(position).getNoticeBoardDate_name(),"-"));

            // Anything but "true", ignoring case, counts as unread, including a missing status.
            // For example "True" hides the marker, while "false" or null shows it.
            if (!Const.notNullString(Arraylist.get(position).getNoticeBoardReadUnread_Image(), "").equalsIgnoreCase("true")) {
                // recycled holders may have the marker hidden from a read notice
                holder.imgReadUnread.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.drawable.ic_readunread).into(holder.imgReadUnread);
            }else {
                holder.imgReadUnread.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, capturing that bind's position, so a row opens
            // the notice it currently shows.
            holder.llNotice.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The read update is sent but not awaited; the detail screen starts right
                    // after it.
                    AddUpdateNotice(Arraylist.get(position).getNoticeBoardCode());
                    Intent intent = new Intent(context, NoticeBoardDetail.class);
                    // Null fields become "-", so the detail screen gets a non-null string under
                    // each of the four keys it reads.
                    String mainheader = Const.notNullString(Arraylist.get(position).getNoticeBoardHeadar_name(),"-");
                    String type = Const.notNullString(Arraylist.get(position).getNoticeBoardType_name(),"-");
                    String date = Const.notNullString(Arraylist.get(position).getNoticeBoardDate_name(),"-");
                    String discription = Const.notNullString(Arraylist.get(position).getNoticeBoardDiscription_name(),"-");
                    Bundle bundle = new Bundle();
                    bundle.putString("mainheader", mainheader);
                    bundle.putString("type", type);
                    bundle.putString("date", date);
                    bundle.putString("description", discription);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return Arraylist.size();
        }

        /**
         * Copies noticeModels into a new list, so later changes to the caller's list don't reach
         * the adapter.
         */
        public void setFilter(List<NoticeBoard> noticeModels) {
            Arraylist = new ArrayList<>();
            Arraylist.addAll(noticeModels);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the models whose header contains query, with both lower-cased, so "exam" matches
     * "Final EXAMS"; an empty query keeps every model. It also shows the no-data panel when
     * nothing matches and hides it otherwise.
     */
    private List<NoticeBoard> filter(List<NoticeBoard> models, String query) {
        query = query.toLowerCase();
        final List<NoticeBoard> filteredModelList = new ArrayList<>();
        for (NoticeBoard model : models) {
            final String text = model.getNoticeBoardHeadar_name().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        if (filteredModelList.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
        return filteredModelList;
    }

    private void initView() {
        rvList = findViewById(R.id.rvList);
        imgBack = findViewById(R.id.imgBack);
        llNoData = findViewById(R.id.llNoData);
        tvNoData = findViewById(R.id.tvNoData);
        llClick = findViewById(R.id.llClick);

        // A RecyclerView lays out no rows without a layout manager; this one gives a vertical
        // list.
        rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate runs the fetch on first display and on every
        // return, such as coming back from NoticeBoardDetail after the read flag was sent.
        getNoticeList();
    }
}
