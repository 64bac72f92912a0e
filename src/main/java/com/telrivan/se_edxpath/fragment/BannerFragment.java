/*
 * Builds one page of an image banner: a factory stores a position plus five parallel string lists
 * as fragment arguments, and when the view is created the fragment reads the entry at that
 * position and loads its full-size cover image into the banner ImageView with Glide.
 */
package com.telrivan.se_edxpath.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.telrivan.se_edxpath.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BannerFragment extends Fragment {

    public BannerFragment() {
        //Required Empty public constructor
    }

    /**
     * Every page receives the same full lists and picks its own entry by index; for example, index
     * 2 with five-item lists shows the third cover image. Each list must hold at least index + 1
     * items.
     */
    public static BannerFragment create(int index, ArrayList<String> aid, ArrayList<String> cid,
                                        ArrayList<String> title, ArrayList<String> cover_image_actual,
                                        ArrayList<String> cover_image_thumb) {
        BannerFragment fragment = new BannerFragment();
        // Supply index input as an argument.
        Bundle args = new Bundle();
        // getInt returns 0 when this key is absent, so a missing position shows the first entry.
        args.putInt("position", index);
        args.putStringArrayList("aid", aid);
        args.putStringArrayList("cid", cid);
        args.putStringArrayList("title", title);
        args.putStringArrayList("cover_image_actual", cover_image_actual);
        args.putStringArrayList("cover_image_thumb", cover_image_thumb);
        fragment.setArguments(args);
        return fragment;
    }

    //Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached here, because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_banner, container, false);

        ImageView bannerImageView = view.findViewById(R.id.imgBanner);

        Bundle args = getArguments();
        // Without arguments the inflated layout is returned unchanged, keeping whatever image the
        // layout defines.
        if(args != null) {
            int pos = args.getInt("position");

            // Each list is copied to an array and indexed by position; a position past the end
            // throws ArrayIndexOutOfBoundsException.
            String[] aids = args.getStringArrayList(
                    "aid").toArray(new String[
                    args.getStringArrayList("aid").size()]);
            String aid = aids[pos];

            String[] cids = args.getStringArrayList(
                    "cid").toArray(new String[
                    args.getStringArrayList("cid").size()]);
            String cid = cids[pos];

            String[] titles = args.getStringArrayList(
                    "title").toArray(new String[
                    args.getStringArrayList("title").size()]);
            String title = titles[pos];

            String[] cover_image_actuals = args.getStringArrayList(
                    "cover_image_actual").toArray(new String[
                    args.getStringArrayList("cover_image_actual").size()]);
            String cover_image_actual = cover_image_actuals[pos];

            String[] cover_image_thumbs = args.getStringArrayList(
                    "cover_image_thumb").toArray(new String[
                    args.getStringArrayList("cover_image_thumb").size()]);
            String cover_image_thumb = cover_image_thumbs[pos];

            // Load the banner image, falling back to the default banner drawable
            com.bumptech.glide.BitmapRequestBuilder<String, android.graphics.Bitmap> request = Glide.with(getActivity()).load(cover_image_actual).asBitmap();
            // The same drawable shows while loading and when the load fails.
            request.placeholder(R.drawable.ic_banner);
            request.error(R.drawable.ic_banner);
            request.into(bannerImageView);
        }

        return view;
    }

}
