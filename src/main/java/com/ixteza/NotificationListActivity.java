/*
 * Shows the notifications stored in the local database as a list, built once when the screen is
 * created. onCreate applies the saved theme, inflates the layout, finds the RecyclerView and sets
 * the toolbar. It then reads every stored notification. A non-empty result is bound to the
 * RecyclerView through a linear layout manager; an empty one makes Utils.NoDataFoundLayout replace
 * the list with a placeholder icon and message.
 */
package com.ixteza;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixteza.adapter.NotificationListAdapter;
import com.ixteza.database.NotificationDataBase;
import com.ixteza.dto.NotificationDTO;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NotificationListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Starts as an empty list but is replaced by whatever the database returns; it is never filled
     * in place.
     */
    private List<NotificationDTO> notificationList = new ArrayList<>();
    private Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {

            mActivity = this;

            // The preference store is initialised before the theme key is read from it, and the
            // theme is applied before super.onCreate and setContentView so it is in place before
            // the layout is inflated.
            StoreSharedPreference.init(mActivity);
            ThemeUtils.changeToTheme(
                    mActivity,
                    StoreSharedPreference.getString(
                            "theme_type", "theme_slide_navigation_view"
                    )
            );
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_notification);

            // This has to follow setContentView, because findViewById only finds views in the
            // layout that has already been set.
            setIDs();

            ToolbarViewUtils.SetToolBar(
                    mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE,
                    View.GONE, mActivity.getString(R.string.label_menu_notification), false
            );

            NotificationDataBase notificationDataBase = new NotificationDataBase(NotificationListActivity.this);

            notificationList = notificationDataBase.getData();

            // The list and the placeholder are mutually exclusive: only one of the two branches
            // configures recyclerView.
            if (notificationList.size() > 0) {

                recyclerView.setVisibility(View.VISIBLE);
                NotificationListAdapter notificationListAdapter = new NotificationListAdapter(NotificationListActivity.this, notificationList);
                LayoutManagerUtils.setLinearLayoutManager(mActivity, recyclerView);
                recyclerView.setAdapter(notificationListAdapter);

            } else {

                // getDimension gives pixels as a float; the int cast drops the fraction, and the
                // same value is used for both margins.
                final int margin = (int) getResources().getDimension(R.dimen.dmn_dp_50);
                Utils.NoDataFoundLayout(NotificationListActivity.this, margin, margin,
                        R.drawable.ic_notifications, getString(R.string.label_notification_login_required),
                        "", "", recyclerView, 0);
            }

        } catch (Exception e) {
            // A failure anywhere in setup is only logged, and the activity stays open in whatever
            // state it had reached.
            e.printStackTrace();
        }
    }

    public void setIDs() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_notification);
    }

}
