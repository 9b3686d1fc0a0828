/*
 * Checks Downloader's completion callbacks and the files it writes, using the conversation audio
 * server. One run is sequential and stops at the first failed URL; others pass URL and path lists
 * of different lengths. Files go to the app's cache directory, so whether a file exists shows what
 * was fetched.
 */
package com.garmetia.englishpronunciation.model.downloadHelper;

import com.garmetia.englishpronunciation.Phone;
import com.garmetia.englishpronunciation.model.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    /**
     * Completion callbacks append here; exactly one entry after a run means exactly one callback
     * fired.
     */
    private final List<String> events = new ArrayList<>();

    private void run(boolean cancelWithError, List<String> urls, List<String> paths) {
        events.clear();
        new Downloader.Builder().setCancelWithError(cancelWithError).addFiles(urls, paths)
                .setDoOnCompleteWithError(() -> events.add("error"))
                .setDoOnCompleteWithSuccess(() -> events.add("success"))
                .build().startDownloadSequence();
        // Waits for the first callback, then runs 200 ms more so that a second, late callback
        // would also be recorded.
        Phone.runUntil(() -> !events.isEmpty(), 15000);
        Phone.run(200);
    }

    @Test
    public void failingUrlEndsWithErrorNeverSuccess() {
        Phone.setUp();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File[] f = {new File(dir, "a.mp3"), new File(dir, "b.mp3"), new File(dir, "c.mp3")};
        String good = Host.CONVERSATION_AUDIO_SERVER + "c1.mp3";
        // The server answers 404 for a media id it does not hold
        List<String> urls = Arrays.asList(good, Host.CONVERSATION_AUDIO_SERVER + "nothing.mp3", good);
        List<String> paths = Arrays.asList(f[0].getPath(), f[1].getPath(), f[2].getPath());

        // Cancel with error: the first failure ends the run; later files are never fetched
        run(true, urls, paths);
        assertEquals(Collections.singletonList("error"), events);
        // Only the file before the failing URL was written.
        assertTrue(f[0].length() > 0);
        assertFalse(f[1].exists() || f[2].exists());

        // Unequal url/path lists fail before any download
        f[0].delete();
        run(false, urls, paths.subList(0, 1));
        assertEquals(Collections.singletonList("error"), events);
        assertFalse(f[0].exists());
        // also without an error callback, in parallel
        new Downloader.Builder().addFiles(urls, paths.subList(0, 1)).build().startDownloadParallel();
        // No callback is set to wait on, so a fixed pause gives a parallel run time to write
        // before f[0] is checked.
        Phone.run(300);
        assertFalse(f[0].exists());
    }
}
