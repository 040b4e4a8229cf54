/*
 * Asks for fine and coarse location before AddOrEditAddressActivity.showLocation runs, and handles
 * the answer. showLocationWithCheck either calls showLocation at once, hands a
 * ShowLocationPermissionRequest to the activity's rationale dialog, or asks the system.
 * onRequestPermissionsResult must be passed the activity's results for request code 0 to finish
 * the flow.
 */
package com.renranor.starofseaapp.view.address;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AddOrEditAddressActivityPermissionsDispatcher {

  /**
   * Request code that ties each requestPermissions call to the REQUEST_SHOWLOCATION case below.
   */
  private static final int REQUEST_SHOWLOCATION = 0;

  /**
   * Both entries must be granted; hasSelfPermissions and verifyPermissions check the whole array.
   */
  private static final String[] PERMISSION_SHOWLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"};

  private AddOrEditAddressActivityPermissionsDispatcher() {
  }

  static void showLocationWithCheck(AddOrEditAddressActivity target) {
    // Already granted calls showLocation at once; otherwise shows a rationale first if the system
    // says to, else asks directly.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
      target.showLocation();
      } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
          target.showRationaleForLocation(new ShowLocationPermissionRequest(target));
          } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
          }
        }
      }

      static void onRequestPermissionsResult(AddOrEditAddressActivity target, int requestCode,
        int[] grantResults) {
          switch (requestCode) {
            case REQUEST_SHOWLOCATION:
            // Any denied permission fails the check; showNeverAskForLocation runs only when the
            // system will no longer show a rationale.
            if (PermissionUtils.verifyPermissions(grantResults)) {
              target.showLocation();
              } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION))  {
                  target.showNeverAskForLocation();
                  }
                }
                break;
                default:
                break;
              }
            }

            /**
             * Holds the activity weakly so a pending rationale dialog does not keep it alive;
             * proceed does nothing once the activity is gone.
             */
            private static final class ShowLocationPermissionRequest implements PermissionRequest {

              private final WeakReference<AddOrEditAddressActivity> weakTarget;

              private ShowLocationPermissionRequest(AddOrEditAddressActivity target) {
                this.weakTarget = new WeakReference<AddOrEditAddressActivity>(target);
              }

              @Override
              public void proceed() {
                AddOrEditAddressActivity target = weakTarget.get();
                if (target == null)
                return;
                // Uses the same request code, so the answer returns through
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
              }

              @Override
              public void cancel() {
              }
            }
          }
