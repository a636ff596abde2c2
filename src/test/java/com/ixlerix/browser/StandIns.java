package com.ixlerix.browser;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import gameserver.GameServer;
import mediastore.VideoFolderProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-ins from stubs/ that the app needs: the game server at R.string.serverip's port
 * and the MediaStore video provider over a folder.
 */
public class StandIns {

    /**
     * The game server binds a fixed port, so it is started once and binding again would throw.
     */
    private static boolean serverStarted = false;

    public static void start(File videos) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (!serverStarted) {
            GameServer.start(Uri.parse(context.getString(R.string.serverip)).getPort(), new File("stubs/gameserver/data"));
            serverStarted = true;
        }
        // Registered again on every call so each test reads its own folder.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new VideoFolderProvider(videos));
    }

    /** Runs the main looper, 20 ms at a time, until done says true, for at most five seconds. */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        // 250 rounds of 20 ms give five seconds of looper time; the real sleep gives the server's
        // threads time to answer.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
