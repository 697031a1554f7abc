/*
 * Shows the skin images in a three-column grid, with each cell loading its file from
 * Constant.SKIN_BG_PATH through Picasso. A tap stores the chosen file's full path as the skin_path
 * preference. Files are looked up by name on external storage, so SKINS must match the names
 * written there.
 */
package org.elremex.musicplayer.pro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

// The six skins that PlayerMainActivity copies to Constant.SKIN_BG_PATH; a tap saves one for the
// full player
public class PlayerSkinFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Grid positions index this array, so a tap at position p picks SKINS[p].
     */
    private static final String[] SKINS = {"one.png", "two.png", "three.png", "four.png",
            "five.png", "six.png"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        // Resource 0 is never inflated, because getView is overridden to build an ImageView.
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, SKINS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView skin = new ImageView(getContext());
                skin.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, 320));
                skin.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Picasso loads the file asynchronously, so a cell can stay blank until decoding
                // finishes.
                Picasso.with(getContext()).load(new File(Constant.SKIN_BG_PATH + getItem(position)))
                        .into(skin);
                return skin;
            }
        });
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the second cell, for example, saves SKIN_BG_PATH + "two.png".
        Constant.setSkinPathToPref(getActivity(), Constant.SKIN_BG_PATH + SKINS[position]);
        ((PlayerMainActivity) getActivity()).showToast(getString(R.string.player_skin));
    }
}
