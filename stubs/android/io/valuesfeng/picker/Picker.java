// Stand-in for the image picker library's builder (io.valuesfeng.picker): starts the system image
// pick for a result.
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import io.valuesfeng.picker.engine.GlideEngine;

public class Picker {

    private final Activity activity;

    private Picker(Activity activity) {
        this.activity = activity;
    }

    public static Picker from(Activity activity) {
        return new Picker(activity);
    }

    /** Kept for the caller; the system picker returns one image. */
    public Picker count(int count) {
        return this;
    }

    /** Kept for the caller; the system picker decides whether it offers the camera. */
    public Picker enableCamera(boolean enableCamera) {
        return this;
    }

    public Picker setEngine(GlideEngine engine) {
        return this;
    }

    /** Starts ACTION_PICK on the images of MediaStore; the result comes to onActivityResult. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
