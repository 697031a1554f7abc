/*
 * Shows the drawer_items string array as a plain list and, after closing the drawer, passes the
 * tapped position to the host activity. setUp must run before any tap, because it supplies the
 * drawer layout and the container view that onItemClick closes. The host activity must implement
 * NavigationDrawerCallbacks, or the cast in onItemClick throws.
 */
package org.elremex.musicplayer.pro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The drawer: one entry for each position of PlayerMainActivity's ChangeFragment. A tap closes the
 * drawer and hands the position to the activity.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * position is the index in drawer_items, so the array's order must match how the activity maps
     * positions.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list is built in code rather than inflated from a layout.
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(0xff202020);
        list.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        list.setOnItemClickListener(this);
        return list;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
        ((NavigationDrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position);
    }
}
