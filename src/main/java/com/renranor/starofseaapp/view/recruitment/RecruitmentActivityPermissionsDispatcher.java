/*
 * Guards RecruitmentActivity.showLocation behind the fine and coarse location permissions. With
 * both granted it calls through at once. Otherwise it asks the activity to show a rationale, or it
 * requests the permissions directly with code 2. The activity must pass its permission results to
 * onRequestPermissionsResult, which runs showLocation on a grant or showNeverAskForLocation when
 * the system will no longer offer a rationale.
 */
package com.renranor.starofseaapp.view.recruitment;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RecruitmentActivityPermissionsDispatcher {

    private static final int REQUEST_SHOWLOCATION = 2;

    private static final String[] PERMISSION_SHOWLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private RecruitmentActivityPermissionsDispatcher() {
    }

    static void showLocationWithCheck(RecruitmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
            target.showLocation();
        } else {
            // If a rationale should be shown, the prompt waits until the user goes on through
            // ShowLocationPermissionRequest.proceed.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
                // The request object lets the rationale UI resume the request through proceed;
                // cancel does nothing, so declining leaves the location unshown.
                target.showRationaleForLocation(new RecruitmentActivityPermissionsDispatcher.ShowLocationPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
            }
        }
    }

    static void onRequestPermissionsResult(RecruitmentActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showLocation();
                } else {
                    // A denial after which no rationale would be offered counts as
                    // never-ask-again; an ordinary denial does nothing.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
                        target.showNeverAskForLocation();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class ShowLocationPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so an open rationale dialog does not keep a finished activity alive; proceed
         * does nothing once the activity is gone.
         */
        private final WeakReference<RecruitmentActivity> weakTarget;

        private ShowLocationPermissionRequest(RecruitmentActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            RecruitmentActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
            }
        }

        @Override
        public void cancel() {
        }
    }
}
