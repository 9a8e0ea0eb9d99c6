/*
 * Shows notifications in a RecyclerView. Each row has a title, a subtitle and an optional image.
 * Each notification carries a JSON payload that is parsed at bind time and read when the row is
 * tapped. The tap action is chosen by the notification's type: open a link, open category,
 * collection or product detail screens with values from the payload, or copy a discount code to
 * the clipboard. "message" and unknown types do nothing.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixteza.CategoryDetailActivity;
import com.ixteza.CollectionDetailActivity;
import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.dto.NotificationDTO;
import com.ixteza.dto.ProductDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.CloudinaryImageSetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationListViewHolder> implements Constants {

    /**
     * The constructor replaces this empty list with the caller's list reference. Row count and row
     * data come straight from that list.
     */
    private List<NotificationDTO> notificationList = new ArrayList<>();
    private Activity mActivity;

    public static class NotificationListViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row's views are looked up once in the constructor and reused each time the row is
         * rebound.
         */
        public TextView tvNotificationTitle, tvNotificationSubTitle;
        public ImageView imgNotification;

        public NotificationListViewHolder(View view) {
            super(view);
            //UI Mapping
            tvNotificationTitle = (TextView) view.findViewById(R.id.tv_notification_title);
            tvNotificationSubTitle = (TextView) view.findViewById(R.id.tv_notification_sub_title);
            imgNotification = (ImageView) view.findViewById(R.id.img_notification);

        }
    }

    public NotificationListAdapter(Activity mActivity, List<NotificationDTO> notificationList) {
        this.notificationList = notificationList;
        this.mActivity = mActivity;
    }

    @Override
    public NotificationListViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // The row is inflated with attachToRoot false. The parent's layout params apply, but the
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);

        return new NotificationListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NotificationListViewHolder holder, final int position) {
        try {

            final NotificationDTO notificationDTO = notificationList.get(position);

            // The empty-string prefix turns a null title or subtitle into the text "null" instead
            // of throwing.
            holder.tvNotificationTitle.setText("" + notificationDTO.getTitle());
            holder.tvNotificationSubTitle.setText("" + notificationDTO.getSubTitle());

            // A recycled row drops the previous item's image and click listener first. A payload
            // that is not valid JSON throws here, so such a row keeps neither.
            holder.imgNotification.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            final JSONObject payload = new JSONObject(notificationDTO.getPayload());

            // An empty or missing URL hides the image with GONE, so the row collapses without it.
            if (!TextUtils.isEmpty(notificationDTO.getImageUrl())) {
                holder.imgNotification.setVisibility(View.VISIBLE);
                CloudinaryImageSetUtils.LoadImage(mActivity, notificationDTO.getImageUrl(), holder.imgNotification);
            } else {
                holder.imgNotification.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Switching on a null type throws a NullPointerException, which the outer
                        // catch logs. Each case also has its own try, so a missing payload key
                        // only prints the stack trace and the tap does nothing.
                        switch (notificationDTO.getType()) {

                            case "link":
                                try {
                                    String link = payload.getString("link");
                                    // If no app can handle the link's URI, startActivity throws,
                                    // and the case's catch swallows it.
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    mActivity.startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            case "category":
                                try {
                                    // Reads payload.category.slug and passes it to
                                    // CategoryDetailActivity as "category_slug".
                                    JSONObject category = payload.getJSONObject("category");
                                    String slug = category.getString("slug");
                                    Intent intentCategory = new Intent(mActivity, CategoryDetailActivity.class);
                                    intentCategory.putExtra("category_slug", slug);
                                    mActivity.startActivity(intentCategory);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            case "collection":
                                try {
                                    Intent intentCollection = new Intent(mActivity, CollectionDetailActivity.class);
                                    // Reads payload.collection._id and opens the collection screen
                                    // with the fixed type "collection_type_slider".
                                    JSONObject collection = payload.getJSONObject("collection");
                                    String collectionId = collection.getString("_id");
                                    intentCollection.putExtra("collection_id", collectionId);
                                    intentCollection.putExtra("collection_type", "collection_type_slider");
                                    mActivity.startActivity(intentCollection);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            case "product":
                                try {
                                    JSONObject product = payload.getJSONObject("product");
                                    String productId = product.getString("pId");
                                    // An empty pId opens nothing. Otherwise a ProductDTO with only
                                    // pId set is passed as "product_data", so the detail screen
                                    // receives just the id.
                                    if (!productId.equals("")) {
                                        ProductDTO productData = new ProductDTO();
                                        productData.setpId(productId);
                                        Intent intentProduct = new Intent(mActivity, ProductDetailsActivity.class);
                                        intentProduct.putExtra("product_data", productData);
                                        mActivity.startActivity(intentProduct);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            case "message":
                                break;

                            case "discount":
                                try {
                                    JSONObject discount = payload.getJSONObject("discount");
                                    // Reads payload.discount.discountCode and copies it as plain
                                    // text to the primary clip, then confirms with a toast.
                                    String discountCode = discount.getString("discountCode");

                                    ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("label", discountCode);
                                    clipboard.setPrimaryClip(clip);

                                    Toast.makeText(mActivity, "Coupon code copied!", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            default:
                                break;
                        }

                    } catch (Exception e) {
                        Log.e("SocketTag", "Json Exception: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }
}
