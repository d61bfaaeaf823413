// Stand-in for the (unserved) native media player library: only its info-callback type, which the app's
// own IjkVideoView reports through.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
