/*
 * Drives MainActivity under Robolectric with shadow cameras whose facing and flash are set per
 * test, and with stored setting flags. Buttons are pressed by their label the way a user would.
 * Each test then checks the shadow torch modes, the overlay layouts, toasts or the next started
 * activity.
 */
package com.galderen.dlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Camera ids given to the shadow camera manager; the tests read torch modes back by these ids.
     */
    private static final String REAR = "0";
    private static final String FRONT = "1";

    private final Context app = RuntimeEnvironment.getApplication();
    private final CameraManager cameraManager = app.getSystemService(CameraManager.class);

    /**
     * Registers a camera whose lens facing and flash availability are fixed by the test; a test
     * that adds none runs on a device without cameras.
     */
    private void addCamera(String id, int facing, boolean flash) {
        final CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(cameraManager).addCamera(id, characteristics);
    }

    private void addRearFlash() {
        addCamera(REAR, CameraCharacteristics.LENS_FACING_BACK, true);
    }

    private void addFrontFlash() {
        addCamera(FRONT, CameraCharacteristics.LENS_FACING_FRONT, true);
    }

    private void store(String key) {
        // commit writes synchronously, so the flag is stored before the activity is built and
        // reads it.
        app.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
    }

    private boolean torch(String id) throws Exception {
        return shadowOf(cameraManager).getTorchMode(id);
    }

    /** Clicks the button of the main screen that shows the given text, as a user does. */
    private static void press(MainActivity activity, int text) {
        // The buttons are looked up among the siblings of rearLayout, so they must share its
        // parent for a press to find them.
        final ViewGroup screen = (ViewGroup) activity.rearLayout.getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            final View child = screen.getChildAt(i);
            // A button matches when its text equals the resolved string of the given resource; the
            // first match is clicked.
            if (child instanceof Button && ((Button) child).getText().equals(activity.getString(text))) {
                child.performClick();
                return;
            }
        }
        // Fails the test when no button carries the label, instead of passing silently.
        throw new AssertionError("no button " + activity.getString(text));
    }

    private static boolean overlaysShown(MainActivity activity) {
        // Overlays count as shown only when both the rear and the front layouts are visible.
        return activity.rearLayout.getVisibility() == View.VISIBLE
                && activity.frontLayout.getVisibility() == View.VISIBLE;
    }

    private static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void withoutFlashMainScreenSaysSoAndLabelsFrontAsDisplay() {
        final MainActivity activity = start().get();

        // No camera is registered, so the expected toast is the one for a device without any
        // flash.
        assertEquals("Sorry! Your device doesn't have camera flash", ShadowToast.getTextOfLatestToast());
        // Without a front flash, the front button's description reads "display" instead of the
        // front-flash text.
        assertEquals("display", ((TextView) activity.findViewById(R.id.front_description_text)).getText().toString());

        press(activity, R.string.rear);
        assertEquals("Sorry! Your device doesn't have rear camera flash", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rearButtonSwitchesRearTorchAndOverlays() throws Exception {
        // Besides a rear camera with flash, this test also declares the flash system feature on
        // the package manager.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        addRearFlash();
        final MainActivity activity = start().get();
        assertFalse(overlaysShown(activity));

        press(activity, R.string.rear);
        // One press turns the rear torch on and shows the overlays; a second press turns both off
        // again.
        assertTrue(torch(REAR));
        assertTrue(overlaysShown(activity));

        press(activity, R.string.rear);
        assertFalse(torch(REAR));
        assertFalse(overlaysShown(activity));
    }

    @Test
    public void frontButtonSwitchesFrontTorch() throws Exception {
        addRearFlash();
        addFrontFlash();
        final MainActivity activity = start().get();
        // With a front flash present, the description switches to the front-flash string.
        assertEquals(app.getString(R.string.front_flash),
                ((TextView) activity.findViewById(R.id.front_description_text)).getText().toString());

        press(activity, R.string.front);
        assertTrue(torch(FRONT));
        assertTrue(overlaysShown(activity));

        press(activity, R.string.front);
        assertFalse(torch(FRONT));
        assertFalse(overlaysShown(activity));
    }

    @Test
    public void withoutFrontFlashFrontButtonOpensScreenLight() throws Exception {
        addRearFlash();
        final MainActivity activity = start().get();
        press(activity, R.string.rear);

        // With no front flash, the front press is expected to turn the rear torch off and open
        // DisplayActivity.
        press(activity, R.string.front);

        assertFalse(torch(REAR));
        assertEquals(DisplayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingSettingsAndComingBackLeavesTorchAsItWas() throws Exception {
        addRearFlash();
        // With both flags stored, the rear torch is expected to be on as soon as the activity
        // starts.
        store("onStart");
        store("onStop");
        final ActivityController<MainActivity> controller = start();
        assertTrue(torch(REAR));

        press(controller.get(), R.string.settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop();
        // Stopping because Settings was opened must leave the torch on, although "onStop" is set.
        assertTrue(torch(REAR));
        controller.restart().resume();

        press(controller.get(), R.string.rear);
        press(controller.get(), R.string.settings);
        controller.pause().stop().restart().resume();
        // After the torch is turned off by hand, another trip to Settings must not turn it back
        // on.
        assertFalse(torch(REAR));
    }

    @Test
    public void leavingWithOnStopSwitchesTorchOffAndComingBackStillFollowsTorch() throws Exception {
        addRearFlash();
        addFrontFlash();
        store("onStop");
        final ActivityController<MainActivity> controller = start();
        press(controller.get(), R.string.rear);

        controller.pause().stop();
        // Leaving with "onStop" stored turns the rear torch off.
        assertFalse(torch(REAR));
        controller.restart().resume();

        // After coming back, one press turns the torch on and shows the overlays, so the screen's
        // state still tracks the torch.
        press(controller.get(), R.string.rear);
        assertTrue(torch(REAR));
        assertTrue(overlaysShown(controller.get()));
        press(controller.get(), R.string.rear);
        assertFalse(torch(REAR));
    }

    @Test
    public void leavingWithOnStopSwitchesFrontTorchOffWithoutRearFlash() throws Exception {
        // Only a front camera exists, so this checks that "onStop" turns the front torch off
        // without a rear flash.
        addFrontFlash();
        store("onStop");
        final ActivityController<MainActivity> controller = start();
        press(controller.get(), R.string.front);
        assertTrue(torch(FRONT));

        controller.pause().stop();

        assertFalse(torch(FRONT));
    }

    @Test
    public void destroyedMainScreenNoLongerFollowsTorch() throws Exception {
        addRearFlash();
        // The activity is destroyed before the torch changes, so its torch callback should be gone
        // by then.
        final MainActivity activity = start().pause().stop().destroy().get();

        cameraManager.setTorchMode(REAR, true);
        // Idling delivers the pending torch callback, if any is still registered, before the state
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.rearTorchState.getValue());
    }

    @Test
    public void onStartWithoutRearFlashStartsWithoutTorch() {
        // "onStart" is stored but no camera exists, so the activity must report no rear flash.
        store("onStart");
        final MainActivity activity = start().get();
        assertFalse(activity.hasRearFlash);
    }
}
