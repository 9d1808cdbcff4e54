// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkTimedText (ijkplayer is not served).
// The built files only pass it through OnTimedTextListener; the platform player never sends subtitles here.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
}
