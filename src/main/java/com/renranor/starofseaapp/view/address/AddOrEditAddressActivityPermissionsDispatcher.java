package com.renranor.starofseaapp.view.address;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AddOrEditAddressActivityPermissionsDispatcher {

  private static final int REQUEST_SHOWCAMERA = 0;

  /**
   * Despite the method names, the permissions requested are the two location permissions.
   */
  private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"};

  private AddOrEditAddressActivityPermissionsDispatcher() {
  }

  static void showCameraWithCheck(AddOrEditAddressActivity target) {
    // Already granted calls showCamera at once; otherwise shows a rationale first if the system
    // says to, else asks directly.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
      } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
          target.showRationaleForCamera(new ShowCameraPermissionRequest(target));
          } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
          }
        }
      }

      static void onRequestPermissionsResult(AddOrEditAddressActivity target, int requestCode,
        int[] grantResults) {
          switch (requestCode) {
            case REQUEST_SHOWCAMERA:
            // Any denied permission fails the check; showNeverAskForCamera runs only when the
            // system will no longer show a rationale.
            if (PermissionUtils.verifyPermissions(grantResults)) {
              target.showCamera();
              } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA))  {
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
               * Weak so a pending rationale dialog does not keep a destroyed activity alive;
               * proceed does nothing once it is gone.
               */
              private final WeakReference<AddOrEditAddressActivity> weakTarget;

              private ShowCameraPermissionRequest(AddOrEditAddressActivity target) {
                this.weakTarget = new WeakReference<AddOrEditAddressActivity>(target);
              }

              @Override
              public void proceed() {
                AddOrEditAddressActivity target = weakTarget.get();
                if (target == null)
                return;
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
              }

              @Override
              public void cancel() {
              }
            }
          }
