// Stand-in for the photo picker's result reader (io.valuesfeng.picker.utils.PicturePickerUtils).
// util/PhotoSelect reads the picked pictures with obtainResult(data) in onActivityResult.
// The stand-in picker starts no screen (see Picker): a test hands the picked pictures in as file paths,
// in an ArrayList<String> extra named "picker.paths" (EXTRA_PATHS) of the result Intent, and delivers it
// to PhotoSelect as the picker's result:
//   Intent data = new Intent();
//   data.putStringArrayListExtra("picker.paths", new ArrayList<>(Arrays.asList("/abs/path/a.jpg")));
//   shadowOf(photoSelect).callOnActivityResult(6, Activity.RESULT_OK, data);
// (PhotoSelect asks with request code 6 for a multi pick, 1 for a single pick on a background picture.)
// obtainResult turns each path into a file:// Uri, in order; an Intent without the extra gives an empty
// list.
package io.valuesfeng.picker.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicturePickerUtils {
    /** The result extra holding the picked pictures' file paths (ArrayList<String>). */
    public static final String EXTRA_PATHS = "picker.paths";

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<Uri>();
        if (data == null) {
            return uris;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_PATHS);
        if (paths == null) {
            return uris;
        }
        for (String path : paths) {
            if (path != null && !path.isEmpty()) {
                uris.add(Uri.fromFile(new File(path)));
            }
        }
        return uris;
    }
}
