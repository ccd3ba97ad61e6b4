/*
 * Flashlight screen in which the rear button toggles the rear camera torch. The front button
 * toggles the front torch, or opens DisplayActivity when no front flash was found. onCreate picks
 * the first front-facing and first rear-facing cameras that report a flash and observes their
 * LiveData torch states to show or hide both overlay layouts. The toggles read those states to
 * choose on or off. The "onStart" and "onStop" flags in the "mainSettings" preferences switch the
 * rear torch on at start and the torches off at stop. launchingOtherScreen suppresses both when
 * this activity opens its own screens.
 */
package com.galderen.dlight;

import torch.TorchCallback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import compat.ActionBarHelper;
import compat.ThemedActivity;

public class MainActivity extends ThemedActivity {

    public static final int DEFAULT_MODE = 0;

    public CameraManager cameraManager;
    public String rearCameraId = null;
    /**
     * Last known rear torch state. When its value is null, toggleRearTorch and onStart do nothing.
     */
    public MutableLiveData<Boolean> rearTorchState;

    public boolean hasRearFlash = false;
    public String frontCameraId = null;
    public MutableLiveData<Boolean> frontTorchState;
    public boolean hasFrontFlash = false;
    /**
     * Set before this activity starts DisplayActivity or SettingsActivity, so the following onStop
     * leaves the torch alone. The next onStart clears it and skips its own torch change.
     */
    public boolean launchingOtherScreen = false;
    public SharedPreferences settings;
    public FrameLayout rearLayout;
    public FrameLayout frontLayout;

    public void flashFront(View view) {
        if (!this.hasFrontFlash) {
            try {
                // rearCameraId is still null when onCreate found no rear camera with a flash.
                if (this.rearCameraId != null) {
                    this.cameraManager.setTorchMode(this.rearCameraId, false);
                }
            } catch (CameraAccessException ignored) {
            }

            // Must be set before startActivity so that the onStop triggered by the new screen
            // already sees it.
            launchingOtherScreen = true;
            startActivity(new Intent(this, DisplayActivity.class));
        } else {
            try {
                Boolean curTorchState = this.frontTorchState.getValue();
                if (curTorchState == null) {
                    return;
                }

                // Asks for the opposite of the current state, for example false leads to
                // setTorchMode(id, true). The LiveData value is not changed here.
                if (!curTorchState) {
                    this.cameraManager.setTorchMode(this.frontCameraId, true);
                } else {
                    this.cameraManager.setTorchMode(this.frontCameraId, false);
                }
            } catch (CameraAccessException e) {
                Toast.makeText(this.getApplication(), "Sorry! Your device doesn't have front camera flash", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void flashRear(View view) {
        if (!this.hasRearFlash) {
            Toast.makeText(this.getApplication(), "Sorry! Your device doesn't have rear camera flash", Toast.LENGTH_SHORT).show();
        } else {
            toggleRearTorch();
        }
    }

    public void goToSettings(View view) {
        this.launchingOtherScreen = true;
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Flips the rear torch from its LiveData value: true turns it off and false turns it on. Only
     * callers that have checked hasRearFlash reach it with a known camera id.
     */
    public final void toggleRearTorch() {
        try {
            Boolean curTorchState = rearTorchState.getValue();
            if (curTorchState == null) {
                return;
            }
            if (!curTorchState) {
                this.cameraManager.setTorchMode(this.rearCameraId, true);
            } else {
                this.cameraManager.setTorchMode(this.rearCameraId, false);
            }
        } catch (CameraAccessException e) {
            Toast.makeText(this.getApplication(), "Sorry! Your device doesn't have rear camera flash", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        // Private preferences that hold the "onStart" and "onStop" booleans read in the lifecycle
        // methods.
        this.settings = getSharedPreferences("mainSettings", Context.MODE_PRIVATE);

        ActionBarHelper delegate = this.getActionBarHelper();
        if (delegate != null && !delegate.titleDisabled) {
            delegate.titleDisabled = true;
            delegate.setTitleEnabled(false);

        }

        this.rearLayout = findViewById(R.id.background_layout_rear);
        this.frontLayout = findViewById(R.id.background_layout_front);
        // Both states start as false before the camera lookup, so the toggles and onStart find a
        // value even when onCreate returns early.
        this.rearTorchState = new MutableLiveData<>();
        this.rearTorchState.setValue(false);
        this.frontTorchState = new MutableLiveData<>();
        this.frontTorchState.setValue(false);

        // Only warns; the per-camera lookup below still runs.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            Toast.makeText(this.getApplication(), "Sorry! Your device doesn't have camera flash", Toast.LENGTH_SHORT).show();
        }

        //get the camera
        this.cameraManager = (CameraManager)getSystemService(CAMERA_SERVICE);
        // Returning here leaves both has-flash flags false. The front button then opens
        // DisplayActivity, the rear button shows the toast, and the front label stays unchanged.
        if (this.cameraManager == null){
            return;
        }

        // A no-argument Handler uses the current thread's looper. Since onCreate runs on the main
        // thread, the callbacks arrive there.
        this.cameraManager.registerTorchCallback(this.torchCallback, new Handler());

        // attempt to obtain the front flash ID.
        try {

            // Stops at the first front-facing camera with a flash because of the break.
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics c = cameraManager.getCameraCharacteristics(id);

                // Get which way the camera is facing
                Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    // Test for the flash on this camera
                    Boolean available = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (available) {
                        this.frontCameraId = id;
                        this.hasFrontFlash = true;
                        // The observer is bound to this activity's lifecycle and shows both
                        // overlays while the torch state is true.
                        this.frontTorchState.observe(this, flashTorchState -> {
                            if (flashTorchState) {
                                showTorchOverlayLayouts(true);
                            } else { // flash is turned off
                                showTorchOverlayLayouts(false);
                            }
                        });
                        break;
                    }
                }
            }

        } catch (CameraAccessException e) {
            // the front flash stays unavailable
        }

        // attempt to obtain the rear flash ID.
        try {
            // A separate pass for the rear camera, so a failure in the front pass does not stop
            // it.
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics c = cameraManager.getCameraCharacteristics(id);

                // Get which way the camera is facing
                Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                    // Test for the flash on this camera
                    Boolean available = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (available) {
                        this.rearCameraId = id;
                        this.hasRearFlash = true;
                        // Both observers drive the same two overlays, so whichever state changed
                        // last decides whether they are visible.
                        this.rearTorchState.observe(this, flashTorchState -> {
                            if (flashTorchState) {
                                showTorchOverlayLayouts(true);
                            } else { // flash is turned off
                                showTorchOverlayLayouts(false);
                            }
                        });
                        break;
                    }
                }

            }

        } catch (CameraAccessException e) {
            // the rear flash stays unavailable
        }

        // Without a front flash the front button lights the screen instead, so its label reads
        // "display".
        if (!this.hasFrontFlash) {
            TextView frontText = findViewById(R.id.front_description_text);
            frontText.setText("display");
        }

    }

    @Override
    public final void onStart() {
        super.onStart();

        // Returning from a screen this activity opened: the flag is cleared and the
        // preference-driven torch start is skipped.
        if (this.launchingOtherScreen) {
            this.launchingOtherScreen = false;
            return;
        } else if (settings.getBoolean("onStart", false) && !this.launchingOtherScreen && this.hasRearFlash) {
            Boolean curTorchState = this.rearTorchState.getValue();
            if (curTorchState == null) {
                return;
            }

            // Turns the rear torch on only when it is off, so an already-lit torch is not switched
            // off.
            if (!curTorchState) {
                toggleRearTorch();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Leaving for one of this activity's own screens keeps the torch as it is.
        if (this.launchingOtherScreen) {
            return;
        } else if (settings.getBoolean("onStop", false)) {
            try {
                // With no rear flash only the front torch is switched off; the callback stays
                // registered until onDestroy, so the torch is still followed when the user comes
                // back.
                if (this.rearCameraId != null) {
                    this.cameraManager.setTorchMode(this.rearCameraId, false);
                }
                // One catch covers both calls: if the rear call throws, the front call is skipped.
                this.cameraManager.setTorchMode(this.frontCameraId, false);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public final void onDestroy() {
        // The callback holds this activity, so it is released with it.
        if (this.cameraManager != null) {
            // The null check mirrors the early return in onCreate, where no callback was
            // registered.
            this.cameraManager.unregisterTorchCallback(this.torchCallback);
        }
        super.onDestroy();
    }

    private void showTorchOverlayLayouts(boolean visible) {
        // GONE also removes the layouts from measuring, not just from drawing. Both layouts always
        // switch together.
        int visibility = View.GONE;
        if (visible) {
            visibility = View.VISIBLE;
        }
        this.rearLayout.setVisibility(visibility);
        this.frontLayout.setVisibility(visibility);
    }

    /**
     * Instance field initializers run during construction, so the callback already exists when
     * onCreate registers it.
     */
    public final TorchCallback torchCallback = new TorchCallback(this);

}
