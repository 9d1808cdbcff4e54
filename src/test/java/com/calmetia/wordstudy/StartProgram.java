package com.calmetia.wordstudy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calmetia.wordstudy.dialog.RegistProtocolDialog;
import com.calmetia.wordstudy.testing.AppScenario;
import com.calmetia.wordstudy.testing.ScreenText;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (not a test: README's start command runs it). Starts the server stand-in,
 * launches LauncherActivity under Robolectric with the API host pointed at it, runs to the screen
 * the app opens, prints that screen's visible texts and writes target/start-screen.png.
 * -Dstart.user=PHONE starts with that user's session saved (a user who logged in before).
 * On a fresh install the agreement dialog comes first: its texts are printed and it is accepted.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends AppScenario {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + server.baseUrl());
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            saveSession(user);
        }
        Activity screen = launch(LauncherActivity.class);
        run(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof RegistProtocolDialog && dialog.isShowing()) {
            System.out.println("== " + dialog.getClass().getSimpleName());
            System.out.println(String.join("\n", ScreenText.of(dialog.getWindow().getDecorView())));
            dialog.findViewById(R.id.tv_agree).performClick();
        }
        screen = follow(screen);
        run(2000);
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.println(String.join("\n", ScreenText.of(screen)));
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen image: " + png.getAbsolutePath());
    }
}
