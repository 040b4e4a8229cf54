package com.renranor.starofseaapp.view.recruitment;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RecruitmentActivityPermissionsDispatcher {

    /**
     * Request code 2 ties the permission prompt to the case in onRequestPermissionsResult.
     */
    private static final int REQUEST_SHOWCAMERA = 2;

    /**
     * Despite the camera naming, this requests the fine and coarse location permissions.
     */
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private RecruitmentActivityPermissionsDispatcher() {
    }

    static void showCameraWithCheck(RecruitmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            // If a rationale should be shown, the prompt waits until the user goes on through
            // ShowCameraPermissionRequest.proceed.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                target.showRationaleForCamera(new RecruitmentActivityPermissionsDispatcher.ShowCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    static void onRequestPermissionsResult(RecruitmentActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    // A denial with no rationale left is treated as permanently denied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                        target.showNeverAskForCamera();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class ShowCameraPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so a pending rationale dialog does not keep a finished activity alive;
         * proceed does nothing once it is cleared.
         */
        private final WeakReference<RecruitmentActivity> weakTarget;

        private ShowCameraPermissionRequest(RecruitmentActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            RecruitmentActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }

        @Override
        public void cancel() {
        }
    }
}
