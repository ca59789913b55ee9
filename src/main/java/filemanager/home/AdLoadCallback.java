/*
 * Fills the fragment's native ad slot once the ad library reports a loaded ad. It reads the ad,
 * the container and the context straight from the HomeFragment it was given, so onCreateView must
 * have set nativeAd and nativeAdContainer before the load finishes. The ad layout is inflated,
 * attached to the container and filled from the ad's metadata. Its title and call-to-action button
 * are then registered as the click targets.
 */
package filemanager.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import filemanager.master.com.filemanger.R;

import java.util.ArrayList;
import java.util.List;

final class AdLoadCallback implements NativeAdListener {
    final HomeFragment fragment;

    AdLoadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAdLoaded() {
        LayoutInflater inflater= LayoutInflater.from(fragment.context);

        // Inflated with attachToRoot false so the container supplies the layout params; the view
        // is attached explicitly on the next step.
        fragment.nativeAdView= (LinearLayout) inflater.inflate(R.layout.item_native_ad, fragment.nativeAdContainer, false);

        // Add the native ad view to the container
        fragment.nativeAdContainer.addView(fragment.nativeAdView);

        // Add the AdOptionsView
        ((LinearLayout)fragment.nativeAdView.findViewById(R.id.ad_choices_container)).addView(new com.facebook.ads.AdOptionsView(fragment.context, fragment.nativeAd), 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = fragment.nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = fragment.nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = fragment.nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = fragment.nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = fragment.nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = fragment.nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = fragment.nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(fragment.nativeAd.getAdvertiserName());
        nativeAdBody.setText(fragment.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(fragment.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action; its text is still set below.
        nativeAdCallToAction.setVisibility(fragment.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(fragment.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(fragment.nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        NativeAd nativeAd = fragment.nativeAd;
        LinearLayout nativeAdView = fragment.nativeAdView;
        // Media and icon views are null-checked so a layout without them still works; the text
        // views above are used without a check, so the layout must contain them.
        if (nativeAdMedia != null) {
            nativeAdMedia.setNativeAd(nativeAd);
        }
        if (nativeAdIcon != null) {
            nativeAdIcon.setNativeAd(nativeAd);
        }

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, clickableViews);
    }
}
