/*
 * Drives the profile screen, reached by navigating MainActivity's NavHostFragment to
 * viewprofileFragment, against the in-process ChatServer. One test edits the name and then the
 * about text through their sheets and checks the server user, the shown name and the "full_name"
 * preference. Another test hands ImagePicker a generated PNG, picks it as "Gallery", checks that
 * the server takes it as the profile picture, and opens it full size. A third pinches and then
 * pans in FullImageActivity. The save helper fills and submits the latest sheet; touch builds
 * multi-pointer events whose times come from a static counter shared by every call.
 */
package com.torvino.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import app.chat.util.SharedPrefs;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.torvino.MainActivity;
import com.torvino.R;
import com.torvino.ServerTestBase;
import com.torvino.view.FullImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ChatServer;

/** The profile's name and about are edited in their sheets and saved on the server; its photo, shown full size. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends ServerTestBase {

    @Test
    public void aNewNameAndAboutAreSavedOnTheServerAndShown() throws Exception {
        ChatServer.User user = server.register("Ann", "secret1");
        user.deviceId = "device-1";
        user.about = "Available";
        // The preferences are stored to match the server's user, so both start at "Ann" and
        // "Available" and every later change must come from a save.
        SharedPrefs prefs = signIn(user);
        prefs.putString("phone", user.phoneNumber);
        prefs.putString("full_name", "Ann");
        prefs.putString("about", "Available");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentMainContainer))
                .getNavController().navigate(R.id.viewprofileFragment);
        // Runs the navigation so the profile views exist before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.name_view).performClick();
        save("Annie");
        // Polled, because the save reaches the server's user only after the request is handled.
        assertTrue(waitFor(() -> "Annie".equals(user.name)));
        assertTrue(waitFor(() -> "Annie".equals(((TextView) main.findViewById(R.id.profile_name)).getText().toString())));
        // Not polled: by the time the shown name matched, the preference is expected to be written
        // already.
        assertEquals("Annie", new SharedPrefs(main).getString("full_name", ""));

        main.findViewById(R.id.about_view).performClick();
        save("At work");
        assertTrue(waitFor(() -> "At work".equals(user.about)));
        // The about save must leave the name saved just before as "Annie".
        assertEquals("Annie", user.name);
    }

    /**
     * Idles first, so the sheet opened by the preceding click is the latest dialog. It then types,
     * clicks save and idles again, so work the click posts runs before the caller asserts.
     */
    private static void save(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edit_text)).setText(text);
        sheet.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the picked picture is decoded into the photo view
    public void aPhotoFromTheGalleryIsUploadedAndBecomesTheProfilePicture() throws Exception {
        ChatServer.User user = server.register("Ann", "secret1");
        user.deviceId = "device-1";
        signIn(user).putString("phone", user.phoneNumber);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentMainContainer))
                .getNavController().navigate(R.id.viewprofileFragment);
        shadowOf(Looper.getMainLooper()).idle();
        // A 4×4 RGB PNG is written with ImageIO in the activity's cache dir, so there are real
        // image bytes to decode in NATIVE graphics mode.
        File picture = new File(main.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
        ImagePicker.Companion.setPickedFile(picture);

        main.findViewById(R.id.add_profile_picture).performClick();
        // Lets the chooser dialog show, so the "Gallery" item can be clicked from the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);   // "Gallery"
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing "Gallery" starts ImagePickerActivity for a result, and its intent is captured
        // here.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Running the picker with that intent gives it the chance to set its result code and
        // intent.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        // Hands the picker's result back to MainActivity, as the system would when the picker
        // finishes.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Only the end of the stored value is checked, so any prefix before the file name passes.
        assertTrue(waitFor(() -> user.profilePicture.endsWith("me.png")));

        // The photo opens full size.
        assertTrue(waitFor(() -> user.profilePicture.equals(new SharedPrefs(main).getString("profile_pic", ""))));
        // The click comes only after "profile_pic" matches the server's value, so it has the
        // uploaded picture to open.
        main.findViewById(R.id.profile_picture).performClick();
        ImageView full = startedScreenRun(main, FullImageActivity.class, () -> { }).findViewById(R.id.imgDisplay);
        // The drawable appears only once the picture is decoded, which is why this test needs
        // NATIVE graphics.
        assertTrue(waitFor(() -> full.getDrawable() != null));
    }

    /** A photo zoomed with two fingers follows the finger left on it, without a jump, once the other lifts. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aZoomedPhotoPansWithTheFingerLeftOnIt() throws Exception {
        File picture = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Opens FullImageActivity directly on a 40×40 PNG, without MainActivity in front of it.
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), FullImageActivity.class)
                .putExtra("singleView", "yes").putExtra("mediaPath", picture.getPath());
        ImageView full = Robolectric.buildActivity(FullImageActivity.class, open).setup().get().findViewById(R.id.imgDisplay);
        assertTrue(waitFor(() -> full.getDrawable() != null));
        shadowOf(Looper.getMainLooper()).idle();

        // Pointer 0 goes down at x 40; every pointer in this test stays at y 200.
        touch(full, MotionEvent.ACTION_DOWN, 0, 40);
        // Pointer 1 goes down at x 280, with its index placed through the pointer-index shift. The
        // event carries both pointers, so the fingers start 240 apart.
        touch(full, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 40, 280);
        // The fingers are now 300 apart (10 and 310).
        touch(full, MotionEvent.ACTION_MOVE, 0, 10, 310);
        // Now 360 apart (-20 and 340), 1.5 times the starting 240.
        touch(full, MotionEvent.ACTION_MOVE, 0, -20, 340);   // zoomed in
        // The action has no index bits, so index 0, which is pointer id 0 at -20, lifts. The event
        // still lists both pointers, as an up event does.
        touch(full, MotionEvent.ACTION_POINTER_UP, 0, -20, 340);   // the first finger lifts
        float[] before = new float[9];
        // The matrix is captured after the lift, so only the following one-finger move is
        // measured.
        full.getImageMatrix().getValues(before);
        // Pointer id 1, the only one left, moves from 340 to 350, a 10-pixel step.
        touch(full, MotionEvent.ACTION_MOVE, 1, 350);
        float[] after = new float[9];
        full.getImageMatrix().getValues(after);
        // The image must move exactly as far as the finger. Measured from the lifted finger's -20
        // instead, the same move would have shifted it 370.
        assertEquals(10f, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01f);
    }

    /** Sends a touch with a pointer at each x, all at y 200, their ids counting up from the first. */
    private static void touch(View view, int action, int firstId, float... xs) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Ids count up from firstId, so firstId 1 with a single x gives pointer id 1, the
            // finger still down.
            ids[i].id = firstId + i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 200;
        }
        // Uses down time 0, no meta or button state, precision 1 and device, edge, source and
        // flags 0. Each event gets an event time one later than the last.
        view.dispatchTouchEvent(MotionEvent.obtain(0, ++touchTime, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Static and only ever incremented, so event times keep increasing across calls and across the
     * tests in this class.
     */
    private static long touchTime;
}
