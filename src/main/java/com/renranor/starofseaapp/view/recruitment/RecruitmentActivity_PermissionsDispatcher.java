package com.renranor.starofseaapp.view.recruitment;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs showLocation only once the listed permissions are held, asking for them first when they are
 * not.
 */
final class RecruitmentActivity_PermissionsDispatcher {
  /**
   * Shares value 2 with the onResult request code in onActivityResult, but the two arrive through
   * different callbacks.
   */
  private static final int REQUEST_SHOWLOCATION = 2;

  private static final String[] PERMISSION_SHOWLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private RecruitmentActivity_PermissionsDispatcher() {
  }

  static void showLocationWithCheck(RecruitmentActivity_ target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
      target.showLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
    }
  }

  static void onRequestPermissionsResult(RecruitmentActivity_ target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWLOCATION:
      // showLocation is called only if every requested permission was granted; a denial does
      // nothing.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showLocation();
      }
      break;
      default:
      break;
    }
  }
}
