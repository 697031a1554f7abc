/*
 * Shows one tappable line naming the visualizer at Constant.visulaizerPosition in
 * Constant.visualizeList; a tap asks PlayerMainActivity to show its visualizer dialog. The text is
 * read again on each window-focus change, so a choice made in the dialog appears without
 * rebuilding the fragment.
 */
package org.elremex.musicplayer.pro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// The player's setting, the visualizer: its current entry, changed through the activity's dialog
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView visualizer = new TextView(getActivity()) {
            // Shown anew when the dialog closes and the activity's window has the focus again
            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {
                super.onWindowFocusChanged(hasWindowFocus);
                // Runs on focus loss as well as on focus gain, and each run only re-reads the
                // static values.
                show(this);
            }
        };
        visualizer.setPadding(32, 32, 32, 32);
        visualizer.setTextSize(18);
        visualizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlayerMainActivity) getActivity()).showVisualizerAlert();
            }
        });
        show(visualizer);
        return visualizer;
    }

    private void show(TextView visualizer) {
        // visulaizerPosition must stay within the array; a value of 1, for example, shows
        // "Circle".
        visualizer.setText(getString(R.string.visualizer) + ": "
                + Constant.visualizeList[Constant.visulaizerPosition]);
    }
}
