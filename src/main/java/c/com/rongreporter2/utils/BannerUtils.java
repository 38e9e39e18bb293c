/*
 * Hands the URL list to a youth Banner through an anonymous BannerImageAdapter, which loads each
 * bound page's URL into that page's ImageView with Glide, then starts the banner.
 */
package c.com.rongreporter2.utils;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public class BannerUtils {
    /** Shows the image URLs in the banner with Glide and starts its auto-play. */
    public static void startBanner(Banner banner, List<String> urls) {
        banner.setAdapter(new BannerImageAdapter<String>(urls) {
            @Override
            public void onBindView(BannerImageHolder holder, String url, int position, int size) {
                // Only the URL decides the image; position and size are not used, so every page is
                // bound the same way.
                Glide.with(holder.itemView).load(url).into(holder.imageView);
            }
        });
        banner.start();
    }
}
