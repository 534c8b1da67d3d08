// Stand-in for the image picker library's result helper (io.valuesfeng.picker): the picked images'
// Uris from the result Intent.
package io.valuesfeng.picker.utils;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class PicturePickerUtils {

    /** The Intent's data; empty when there is none. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
