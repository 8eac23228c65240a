/*
 * Holds a completion listener that ignores its task, plus a small string-joining helper.
 */
package com.miriro.hexio;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class NoOpCompleteListener implements OnCompleteListener {

    public NoOpCompleteListener() {}

    @Override
    public void onComplete(Task task) {}

    /**
     * Appends after anything the builder already holds, so the returned string includes that
     * earlier text and the builder keeps the new text.
     */
    public static String concatenate(StringBuilder stringBuilder, String first, String second, String third) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        return stringBuilder.toString();
    }
}
