package com.example.regaljewellers.CollectionModule.notification;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collection.notification.NotificationAdapter;
import app.collection.notification.NotificationBackListener;
import app.collection.notification.NotificationModel;
import app.collection.notification.NotificationScrollListener;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;

import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.ArrayList;

/**
 * The customer's notifications, a page at a time: the first page on start, the next one when
 * NotificationScrollListener finds the bottom of the list. A "NoData" reply ends the paging.
 */
public class NotificationActivity extends AppCompatActivity implements RequestManager.ResultCallback {

    /** A page request is on its way. */
    public boolean isLoading;
    /** Set by the scroll listener after it asked for a page; cleared while more pages may follow. */
    public boolean loadRequested;
    /** The last page received (0 before the first). */
    public int pageNum;
    public String cusID;
    public ImageView backIcon;
    public RecyclerView notificationList;
    public NotificationAdapter adapter;
    public ArrayList<NotificationModel> notifications;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        cusID = getIntent().getStringExtra("cusID");

        backIcon = findViewById(R.id.iv_notification_back);
        notificationList = findViewById(R.id.rv_notification);
        backIcon.setOnClickListener(new NotificationBackListener(this));

        notifications = new ArrayList<>();
        notificationList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new NotificationAdapter(this, notifications);
        notificationList.setAdapter(adapter);
        notificationList.addOnScrollListener(new NotificationScrollListener(this));

        loadMore();
    }

    /** Requests the page after the last one received. */
    public void loadMore() {
        isLoading = true;
        ApiRequest request = new ApiRequest();
        request.url = MyApplication.baseUrl + "p_user_notification.php";
        request.tag = "notificationTag";
        request.keys = ApiKeys.pagedCusKeys;
        request.values = new String[]{"R9WM1wN2ZDM5zZw+NQ==", cusID, String.valueOf(pageNum + 1)};
        request.callback = this;
        new RequestManager(this, request, null);
    }

    @Override
    public void onSuccess(String res, String[] keys, String[] values, Object tag, Object extra, String url) {
        isLoading = false;
        if (res.contains("NoData")) {
            // No (more) rows: the list is complete, so the scroll listener asks no more.
            loadRequested = true;
            return;
        }
        String[][] rows = RequestManager.parseJsonArray(res, ApiKeys.notificationKeys, "result");
        for (String[] row : rows) {
            NotificationModel model = new NotificationModel();
            model.id = row[0];
            model.time = row[2];
            model.code = row[3];
            model.heading = row[4];
            model.desc = row[5];
            model.scheme = row[6];
            model.readFlag = row[7];
            model.image = R.drawable.ic_user_icon;
            notifications.add(model);
        }
        pageNum++;
        adapter.notifyDataSetChanged();
        loadRequested = false;
    }

    @Override
    public void onFailure(String res, String[] keys, String[] values, Object tag, Object extra, String url) {
        isLoading = false;
        loadRequested = false;
    }
}
