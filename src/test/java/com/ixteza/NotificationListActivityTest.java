/*
 * Checks the notification list: the no-data layout when the table is empty, and what tapping each
 * row does for each notification type. The type stored with a row picks the action, and its JSON
 * payload supplies the slug, id, product, code or link. A row whose payload is not JSON opens
 * nothing. The last part binds one recycled view holder twice, to check that a click uses the data
 * of the latest bind.
 */
package com.ixteza;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixteza.database.NotificationDataBase;
import com.ixteza.dto.NotificationDTO;
import com.ixteza.dto.ProductDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationListActivityTest extends AppTest {

    @Test
    public void withoutRowsShowsTheNoDataLayout() {
        Activity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        assertTrue(shown(activity, R.id.ll_no_data_found_main));
        // The empty list shows the login required message in the no-data title.
        assertEquals(activity.getString(R.string.label_notification_login_required), text(activity, R.id.tv_no_data_found_title));
    }

    @Test
    public void eachRowOpensWhatItsTypeSays() {
        NotificationDataBase dataBase = new NotificationDataBase(RuntimeEnvironment.getApplication());
        // One row per type, followed by a product row whose payload cannot be parsed.
        dataBase.addData(new NotificationDTO("Home", "New in", "", "category", "{\"category\":{\"slug\":\"home\"}}"));
        dataBase.addData(new NotificationDTO("Edit", "Summer", "", "collection", "{\"collection\":{\"_id\":\"col1\"}}"));
        dataBase.addData(new NotificationDTO("Mug", "Back", "", "product", "{\"product\":{\"pId\":\"p6\"}}"));
        dataBase.addData(new NotificationDTO("Code", "Save", "", "discount", "{\"discount\":{\"discountCode\":\"SAVE10\"}}"));
        dataBase.addData(new NotificationDTO("Offers", "Look", "", "link", "{\"link\":\"http://localhost/offers\"}"));
        dataBase.addData(new NotificationDTO("Broken", "Bad", "", "product", "not json"));
        Activity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        assertEquals(6, rowCount(activity, R.id.recycler_view_notification));

        row(activity, R.id.recycler_view_notification, 0).performClick();
        // A category row opens with the payload's slug as category_slug.
        assertEquals("home", nextStarted().getStringExtra("category_slug"));
        row(activity, R.id.recycler_view_notification, 1).performClick();
        Intent collection = nextStarted();
        assertEquals("col1", collection.getStringExtra("collection_id"));
        // A collection row opens its id in slider mode, so the detail screen loads it by id.
        assertEquals("collection_type_slider", collection.getStringExtra("collection_type"));
        row(activity, R.id.recycler_view_notification, 2).performClick();
        // A product row passes a ProductDTO whose pId comes from the payload.
        assertEquals("p6", ((ProductDTO) nextStarted().getSerializableExtra("product_data")).getpId());
        row(activity, R.id.recycler_view_notification, 3).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A discount row starts nothing; it copies the code to the clipboard instead.
        assertEquals("SAVE10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(activity, R.id.recycler_view_notification, 4).performClick();
        // A link row starts an intent whose data is the payload link.
        assertEquals("http://localhost/offers", nextStarted().getDataString());
        row(activity, R.id.recycler_view_notification, 5).performClick();
        // The unparsable payload starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a row view recycled from the product row to the broken one opens nothing
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_notification);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        // Binding the product row first gives the holder a working target, so the later bind to
        // the broken row must replace it rather than keep it.
        list.getAdapter().bindViewHolder(holder, 2);
        list.getAdapter().bindViewHolder(holder, 5);
        holder.itemView.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
