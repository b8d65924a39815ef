// Stand-in for the photo picker's shared settings (io.valuesfeng.picker.utils.StaticValues): the
// maximum photo count, which problem/askquestion/OpenAskQuestionsActivity sets. The stand-in picker
// shows no grid, so nothing reads it.
package io.valuesfeng.picker.utils;

public class StaticValues {
    public static int maxPhotoCount = 6;
}
