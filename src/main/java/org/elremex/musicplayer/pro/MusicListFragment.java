/*
 * Base for every browse list: a subclass supplies its rows through loadRows, and onCreateView
 * builds the shared layout, header, optional button and adapter before it calls reload. reload
 * copies the rows into mRows and reapplies the current search text, so mRows holds every row while
 * the adapter holds only the filtered ones. A sub-list is reached through open, which passes a
 * name argument. name() reads that argument back, both for the header and for the subclass's
 * query.
 */
package org.elremex.musicplayer.pro;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * What the lists of songs, artists, albums, folders and playlists share: the rows under a header,
 * a search field that setEditTextVisibility shows and hides and whose text filters the rows by
 * name, and a tap, which plays a song row.
 */
public abstract class MusicListFragment<T> extends Fragment implements
        AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener {

    /**
     * mTitle is a string resource; mButton is a string resource, or 0 for no button.
     */
    private final int mTitle, mButton;
    /**
     * Unfiltered rows; afterTextChanged rebuilds the adapter from this list and never from the
     * adapter itself.
     */
    private final List<T> mRows = new ArrayList<T>();
    ArrayAdapter<T> adapter;
    /**
     * Assigned in onCreateView, so the view must exist before reload or setEditTextVisibility is
     * called.
     */
    EditText editSearch;

    // title: the header of a top list; a sub-list's header is the name it was opened with
    MusicListFragment(int title) {
        this(title, 0);
    }

    // button: the text of a button above the list, which calls onClick
    MusicListFragment(int title, int button) {
        mTitle = title;
        mButton = button;
    }

    abstract List<T> loadRows();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_fragment, container, false);
        // A sub-list shows its name in place of the resource title; headerText is a static view
        // owned by the activity.
        PlayerMainActivity.headerText.setText(name() != null ? name() : getString(mTitle));
        editSearch = view.findViewById(R.id.editSearch);
        editSearch.addTextChangedListener(this);
        Button btnAdd = view.findViewById(R.id.btnAdd);
        // With mButton 0, the button keeps the layout's visibility and gets no listener.
        if (mButton != 0) {
            btnAdd.setText(mButton);
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setOnClickListener(this);
        }
        // Starts empty; reload fills it through the search filter.
        adapter = new ArrayAdapter<T>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<T>());
        ListView list = view.findViewById(R.id.listView);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Must run after editSearch and the adapter are set, because reload uses both.
        reload();
        return view;
    }

    void reload() {
        mRows.clear();
        mRows.addAll(loadRows());
        // Reapplying the current text keeps an active search in place after a reload, such as the
        // one after a new playlist is added.
        afterTextChanged(editSearch.getText());
    }

    public void setEditTextVisibility() {
        if (editSearch.getVisibility() == View.VISIBLE) {
            // Clearing the text first fires afterTextChanged with an empty query, which restores
            // every row before the field hides.
            editSearch.setText("");
            editSearch.setVisibility(View.GONE);
        } else {
            editSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Matches a case-insensitive substring of toString, and empty text matches every row; for
        // example, "lo" matches "Hello".
        String search = s.toString().toLowerCase();
        adapter.clear();
        for (T row : mRows)
            if (row.toString().toLowerCase().contains(search))
                adapter.add(row);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
    }

    // A song row: the list on screen becomes the play list, and the tapped song plays
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Copies only the filtered rows, so during a search the play list holds just the matching
        // songs, and position indexes into this copy. The cast assumes T is SongModel, so
        // subclasses with other row types override this method.
        Constant.PLAY_LIST = new ArrayList<SongModel>();
        for (int i = 0; i < adapter.getCount(); i++)
            Constant.PLAY_LIST.add((SongModel) adapter.getItem(i));
        ((PlayerMainActivity) getActivity()).playSpecific(position);
    }

    // What a sub-list was opened with: an artist, album, folder or playlist name
    String name() {
        // Null for a top list, which makes subclasses skip their filter.
        return getArguments() == null ? null : getArguments().getString("name");
    }

    // Shows a sub-list in place of this list
    void open(Fragment fragment, String name) {
        // Keeps any arguments the caller already set, such as playlistid, and adds name beside
        // them.
        if (fragment.getArguments() == null)
            fragment.setArguments(new Bundle());
        fragment.getArguments().putString("name", name);
        // replace removes this list from the container, and no back-stack entry is added.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, fragment.getClass().getSimpleName()).commit();
    }

    // The device's music, by title; with a column, only the songs whose column holds value
    List<SongModel> songs(String column, String value) {
        // Only rows that MediaStore flags as music are returned.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        // column is joined into the SQL text, so it must be a real column name; value is passed as
        // a bound argument. Results are ordered by title.
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "title", "artist", "album", "_data", "album_id"},
                column == null ? selection : selection + " AND " + column + " = ?",
                column == null ? null : new String[]{value}, "title");
        List<SongModel> songs = new ArrayList<SongModel>();
        // A null cursor yields an empty list.
        while (cursor != null && cursor.moveToNext()) {
            // Column indexes follow the projection order: 0 is _id, 1 title, 2 artist, 3 album, 4
            // _data and 5 album_id.
            long albumId = cursor.getLong(5);
            // An album id of 0 or less gives an empty art URI.
            songs.add(new SongModel(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4),
                    albumId > 0 ? "content://media/external/audio/albumart/" + albumId : ""));
        }
        if (cursor != null)
            cursor.close();
        return songs;
    }

    static List<String> sorted(Collection<String> names) {
        // TreeSet removes repeats and sorts in natural String order, which is case-sensitive, so
        // "Z" comes before "b".
        return new ArrayList<String>(new TreeSet<String>(names));
    }
}
