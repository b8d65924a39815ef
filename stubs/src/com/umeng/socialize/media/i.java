// Stand-in for Umeng share's web-page media, under the name the app calls it by (com.umeng.socialize.media.i),
// as util/share/ShareActivity fills it: new i(url), b(title), a(description), a(thumbnail image f).
// Only holds what it is given.
package com.umeng.socialize.media;

public class i {
    private final String url;
    private String title;
    private String description;
    private f thumb;

    public i(String url) {
        this.url = url;
    }

    /** The title. */
    public void b(String title) {
        this.title = title;
    }

    /** The description. */
    public void a(String description) {
        this.description = description;
    }

    /** The thumbnail image. */
    public void a(f thumb) {
        this.thumb = thumb;
    }
}
