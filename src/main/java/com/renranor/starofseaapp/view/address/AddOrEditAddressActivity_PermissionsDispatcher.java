package com.renranor.starofseaapp.view.address;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AddOrEditAddressActivity_PermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERA = 0;

  /**
   * The request asks for both location permissions, despite the camera naming.
   */
  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private AddOrEditAddressActivity_PermissionsDispatcher() { }

  /**
   * Runs the action at once when every permission is already held; otherwise it asks the system
   * and waits for onRequestPermissionsResult.
   */
  static void showCameraWithCheck(AddOrEditAddressActivity_ target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  static void onRequestPermissionsResult(AddOrEditAddressActivity_ target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
      // Proceeds only if all requested permissions were granted; a denial does nothing.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCamera();
      }
      break;
      default:
      break;
    }
  }
}
