/*
 * Receives torch-mode reports from the camera manager and copies each one into the activity's rear
 * or front torch state, picked by comparing the reported camera id.
 */
package torch;

import android.hardware.camera2.CameraManager;

import com.galderen.dlight.MainActivity;

/** Records each reported torch mode in the activity's state for that camera. */
public class TorchCallback extends CameraManager.TorchCallback {

    private final MainActivity activity;

    public TorchCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        // A report for any other camera id is dropped.
        if (cameraId.equals(activity.rearCameraId)) {
            activity.rearTorchState.setValue(enabled);
        } else if (cameraId.equals(activity.frontCameraId)) {
            activity.frontTorchState.setValue(enabled);
        }
    }
}
