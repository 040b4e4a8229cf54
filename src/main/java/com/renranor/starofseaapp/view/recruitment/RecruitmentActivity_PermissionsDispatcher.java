package com.renranor.starofseaapp.view.recruitment;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs showCamera only once the listed permissions are held, asking for them first when they are
 * not.
 */
final class RecruitmentActivity_PermissionsDispatcher {
  /**
   * Shares value 2 with the onResult request code in onActivityResult, but the two arrive through
   * different callbacks.
   */
  private static final int REQUEST_SHOWCAMERA = 2;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private RecruitmentActivity_PermissionsDispatcher() {
  }

  static void showCameraWithCheck(RecruitmentActivity_ target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  static void onRequestPermissionsResult(RecruitmentActivity_ target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
      // showCamera is called only if every requested permission was granted; a denial does
      // nothing.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCamera();
      }
      break;
      default:
      break;
    }
  }
}
