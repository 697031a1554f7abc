/*
 * An immutable record of one MediaStore audio row, built by MusicListFragment.songs; every value
 * is set once in the constructor and read through getters.
 */
package org.elremex.musicplayer.pro;

public class SongModel {

    /**
     * The MediaStore _id; playlists store this value and match songs by it.
     */
    private final long songId;
    private final String songName, songArtistName, songAlbumName, songUrl, imageUrl;

    public SongModel(long songId, String songName, String songArtistName, String songAlbumName,
                     String songUrl, String imageUrl) {
        this.songId = songId;
        this.songName = songName;
        this.songArtistName = songArtistName;
        this.songAlbumName = songAlbumName;
        this.songUrl = songUrl;
        this.imageUrl = imageUrl;
    }

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongArtistName() {
        return songArtistName;
    }

    public String getSongAlbumName() {
        return songAlbumName;
    }

    /**
     * The file path from the _data column; play uses it as the data source, and folder lists take
     * its parent.
     */
    public String getSongUrl() {
        return songUrl;
    }

    // "" where the song has no art
    public String getImageUrl() {
        return imageUrl;
    }

    // What a list shows and its search matches
    @Override
    public String toString() {
        return songName;
    }
}
