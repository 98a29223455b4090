// Stand-in for the host app's deep-link helper: opens a shop's discover page.
package com.jingdong.common.deeplinkhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jd.lib.DiscoverAttention.v.ShopDiscoverActivity;

public class DeepLinkShopDiscoverHelper {

    /** Starts ShopDiscoverActivity with the extras "shopId", "venderId", "logo" and "name". */
    public static void startShopDiscoverActivity(Context context, String shopId, String venderId, String logo, String name) {
        Intent intent = new Intent(context, ShopDiscoverActivity.class).putExtra("shopId", shopId)
                .putExtra("venderId", venderId).putExtra("logo", logo).putExtra("name", name);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
