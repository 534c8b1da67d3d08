// Stand-in for the image picker library's Glide engine (io.valuesfeng.picker): names the image
// loader; the system picker used here draws its own thumbnails.
package io.valuesfeng.picker.engine;

public class GlideEngine {

    public GlideEngine() {
    }
}
